/*
 * Runs one multiple-choice level session. initGameData loads a level's questions, shuffles their
 * order and answer options, keeps them in memory and saves their ids and the session counters in
 * the SavedStateHandle. The screen then reads the current question, advances with
 * moveToNextQuestion and incrementLevelScore, and calls onLevelFinished to store a better score
 * and award coins. Every counter is read back from the SavedStateHandle, and getQuestions rebuilds
 * the in-memory list from the saved ids when it is empty. initGameData must be collected before
 * the getters return session data.
 */
package com.pribevel.fragments.levels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.pribevel.appcore.RemoteConfigHelper
import com.pribevel.db.PribevelDatabase
import com.pribevel.db.dao.LevelDao
import com.pribevel.db.dao.QuestionDao
import com.pribevel.db.dao.TopicDao
import com.pribevel.db.models.QuestionModel
import com.pribevel.images.AnalyticsLogger
import com.pribevel.images.AppPreferences
import com.pribevel.images.ImagesManager
import com.pribevel.utils.CrashLogger
import com.pribevel.utils.extensions.percentOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.runBlocking

/**
 * The DAOs are taken from pribevelDb once at construction; the database object itself is not kept
 * as a field.
 */
class McGameSessionViewModel(
    private val preferencesManager: AppPreferences,
    private val analyticsEventsManager: AnalyticsLogger,
    private val imagesManager: ImagesManager,
    private val savedStateHandle: SavedStateHandle,
    pribevelDb: PribevelDatabase,
) : ViewModel() {

    private val topicDao: TopicDao = pribevelDb.topicDao()
    val levelDao: LevelDao = pribevelDb.levelDao()
    val questionDao: QuestionDao = pribevelDb.questionDao()

    /**
     * The in-memory, shuffled question list; when it is empty, getQuestions tries to rebuild it
     * from the saved ids.
     */
    private var questions: List<QuestionModel> = emptyList()

    /**
     * getQuestions may restore the list from the database before it is passed to imagesManager.
     */
    private fun preloadImages(topicId: Int, levelNumber: Int) {
        imagesManager.onLevelMcStarted(
            questions = getQuestions(),
            topicId = topicId,
            levelNum = levelNumber,
        )
    }

    private fun saveCurrentQuestionIndex(value: Int) =
        savedStateHandle.set(KEY_CURRENT_QUESTION_INDEX, value)

    private fun saveLevelFinished(value: Boolean) = savedStateHandle.set(KEY_LEVEL_FINISHED, value)

    private fun saveLevelNum(value: Int) = savedStateHandle.set(KEY_LEVEL_NUM, value)

    private fun saveLevelScore(value: Int) = savedStateHandle.set(KEY_LEVEL_SCORE, value)

    private fun saveQuestionIds(ids: List<Int>) = savedStateHandle.set(KEY_QUESTION_IDS, ids)

    private fun saveTopicId(value: Int) = savedStateHandle.set(KEY_TOPIC_ID, value)

    private fun saveRewardAmount(value: Int) = savedStateHandle.set(KEY_REWARD_AMOUNT, value);

    private fun saveStartScore(value: Int) = savedStateHandle.set(KEY_START_SCORE, value);

    /**
     * The score as a share of the question count, truncated: a score of 3 out of 7 questions gives
     * 100/7*3 = 42.86, returned as 42.
     */
    fun getProgressPercent(): Int {
        return (100f / getQuestionCount() * getLevelScore()).toInt()
    }

    fun getRewardAmount(): Int {
        return savedStateHandle.get<Int>(KEY_REWARD_AMOUNT) ?: 0
    }

    fun getStartScore(): Int {
        return savedStateHandle.get<Int>(KEY_START_SCORE) ?: 0
    }

    /**
     * What this session added to the topic's score: its score now less the score it started with.
     */
    fun getTotalScore(): Int {
        val topicId = getTopicId() ?: return 0
        // Blocks the calling thread until the query on Dispatchers.IO returns; a missing topic
        // score counts as 0.
        val topicScore = runBlocking(Dispatchers.IO) { levelDao.getTopicScore(preferencesManager.currentDbTypeCode, topicId) } ?: 0
        // Example: a start score of 120 and a current topic score of 132 give 12.
        return topicScore - getStartScore()
    }

    /**
     * Shuffle the MC answers for each question.
     */
    private suspend fun shuffleMcAnswersForQuestions(questions: List<QuestionModel>) {
        // For the value "by_us", each question's own mcAnswers are shuffled; any other value
        // builds the options from other questions' correct answers.
        if (RemoteConfigHelper.getMcQuestionAnswers() == "by_us") {
            for (question in questions) {
                question.shuffleMcAnswers(question.mcAnswers)
            }
        } else {
            // The pool is loaded once and reused for every question in the loop below; shuffle()
            // requires it to be a mutable list.
            val questionsFromDb = questionDao.getAllQuestions(preferencesManager.currentDbTypeCode)
            // Three other random correct answers, each different from this question's answer and
            // from each other, serve as the wrong answers.
            for (question in questions) {
                // Reshuffling the pool for each question gives every question its own random pick
                // of three answers.
                questionsFromDb.shuffle()
                // Example: with correctAnswerIndex 2 and wrong answers A, B and C, the list
                // becomes A, B, correct, C. The index must be 0 to 3, or add throws.
                val fakeAnswers = ArrayList<String>()
                // This throws if the database has fewer than three other answers. In initGameData
                // the catch turns that into Finished.
                for (fakeAnswer in questionsFromDb.map { it.correctAnswerTxt }.distinct().filter { it != question.correctAnswerTxt }.subList(0, 3)) {
                    fakeAnswers.add(fakeAnswer)
                }
                // shuffleMcAnswers takes the right answer from correctAnswerIndex, so it goes there.
                fakeAnswers.add(question.correctAnswerIndex, question.correctAnswerTxt)
                question.shuffleMcAnswers(fakeAnswers)
            }
        }
    }

    fun getTopicId(): Int? = savedStateHandle.get<Int>(KEY_TOPIC_ID)

    fun getCurrentQuestionIndex(): Int = savedStateHandle.get<Int>(KEY_CURRENT_QUESTION_INDEX) ?: 0

    /**
     * This is a cold flow, so nothing runs until it is collected. Each collection resets all
     * session counters and reloads the questions, emitting Loading(true), Loading(false) and then
     * Idle.
     */
    fun initGameData(topicId: Int, levelNumber: Int): Flow<ViewState> = flow {
        CrashLogger.logMessage("${javaClass.simpleName}-> initGameData Start")
        emit(ViewState.Loading(true))
        saveTopicId(topicId)
        saveLevelNum(levelNumber)
        saveLevelScore(0)
        saveRewardAmount(0)
        saveCurrentQuestionIndex(0)
        // The topic score is read before any play, so getTotalScore can subtract it later.
        saveStartScore(levelDao.getTopicScore(preferencesManager.currentDbTypeCode, topicId) ?: 0)
        saveLevelFinished(false)

        val questions = questionDao.getLevelQuestions(
            preferencesManager.currentDbTypeCode,
            topicId,
            levelNumber,
        ).toMutableList()
        // The question order is random for each session, and storeQuestions saves exactly this
        // order as ids.
        questions.shuffle()

        shuffleMcAnswersForQuestions(questions)
        storeQuestions(questions)
        preloadImages(topicId, levelNumber)
        emit(ViewState.Loading(false))
        emit(ViewState.Idle)
    }.catch { error ->
        CrashLogger.logMessage("${javaClass.simpleName}-> initGameData: Error: ${error.message}")
        // Exceptions from the DAO calls or the answer building end up here; the error is logged
        // and reported before the failure states are emitted.
        analyticsEventsManager.logBug("initMcGameDataFailure")
        emit(ViewState.Loading(false))
        // Any failure in loading ends with Failed instead of Idle.
        emit(ViewState.Failed)
    }.flowOn(Dispatchers.IO)

    private fun loadQuestionIds(): List<Int>? = savedStateHandle.get<List<Int>>(KEY_QUESTION_IDS)

    /**
     * Only the ids go into the SavedStateHandle, not the full models. Their order keeps the
     * shuffled question order so that getQuestions can restore it.
     */
    private fun storeQuestions(list: List<QuestionModel>) {
        questions = list
        saveQuestionIds(list.map { it.questionId })
    }

    fun isLevelFinished(): Boolean = savedStateHandle.get<Boolean>(KEY_LEVEL_FINISHED) ?: false

    /**
     * If the topic id or level number was never saved, the method returns without marking the
     * level finished.
     */
    fun onLevelFinished() {
        val topicId = getTopicId() ?: return
        val levelNum = getLevelNum() ?: return

        saveLevelFinished(true)
        val score = getLevelScore()

        runBlocking(Dispatchers.IO) {
            val oldLevel = levelDao.getLevel(preferencesManager.currentDbTypeCode, topicId, levelNum)
            val oldScore = oldLevel?.score ?: 0

            // Coins and a reward are granted only when this run beats the stored level score, so
            // replaying at an equal or lower score changes nothing.
            if (score > oldScore) {
                levelDao.updateLevelScore(
                    preferencesManager.currentDbTypeCode,
                    topicId,
                    levelNum,
                    score,
                )

                // Example: a stored score of 3 and a new score of 5 give (5-3)*4 = 8 coins, plus
                // 50 more when percentOf returns 100.
                var addCoins = (score - oldScore) * 4
                if (percentOf(score, getQuestionCount()) == 100) addCoins += 50

                preferencesManager.addCoins(addCoins)

                analyticsEventsManager.logEarnVirtualCurrency(COIN_LEVEL_MC_FINISHED, addCoins)
                // When the score does not improve, the reward stays at the 0 set by initGameData.
                saveRewardAmount(addCoins)
            }
        }
    }

    /**
     * Replaces only the in-memory list; unlike storeQuestions, it does not save the ids.
     */
    fun setQuestions(value: List<QuestionModel>) {
        questions = value
    }

    /**
     * Throws if the index has moved past the last question or the list could not be restored.
     */
    fun getCurrentQuestion(): QuestionModel = getQuestions()[getCurrentQuestionIndex()]

    fun getLevelNum(): Int? = savedStateHandle.get<Int>(KEY_LEVEL_NUM)

    fun getLevelScore(): Int = savedStateHandle.get<Int>(KEY_LEVEL_SCORE) ?: 0

    fun getQuestionCount(): Int = getQuestions().size

    private fun getQuestions(): List<QuestionModel> {
        // If the questions for this level screen are empty, will do best effort after a process death:
        // 1. Get the question ids from the SavedStateHandler.
        // 2. Use them to load full questions from the database for this level.
        // 3. Sort the questions according to order of question ids from SavedStateHandler.
        // 4. Shuffle their MC answers, then set and save the questions from db.
        // 5. Set the questions field of the VM.
        if (questions.isEmpty()) {
            // Without a topic id or saved question ids there is nothing to restore.
            val topicId = getTopicId() ?: return emptyList()
            val questionIds = loadQuestionIds() ?: emptyList()

            if (questionIds.isEmpty()) return emptyList()

            CrashLogger.logMessage("${McGameSessionViewModel::class.java.simpleName}-> Making questions after process death")
            runBlocking(Dispatchers.IO) {
                CrashLogger.logMessage("${this.javaClass.simpleName}-> Number of questions ids from SavedStateHandler: ${questionIds.size}")
                val questionsFromDb = questionDao.getQuestionsByIds(
                    preferencesManager.currentDbTypeCode,
                    topicId, questionIds,
                )
                // Maps each id to its saved position: saved ids [7, 3, 9] give 7→0, 3→1, 9→2.
                val map = questionIds.withIndex().associate { (index, id) -> id to index }
                // The rows come back in the database's order and are sorted back into the saved
                // order; rows whose id is not in the map sort last.
                val ordered = questionsFromDb.sortedWith(compareBy(nullsLast()) { map[it.questionId] })
                // The answer options are shuffled again, so after a restore they may appear in a
                // different order than before.
                shuffleMcAnswersForQuestions(ordered)
                storeQuestions(ordered)
                CrashLogger.logMessage("${this.javaClass.simpleName}-> Number of questions from room: ${ordered.size}")
                setQuestions(ordered)
            }
        }
        return questions
    }

    /**
     * The index is not capped at the question count.
     */
    fun moveToNextQuestion() = saveCurrentQuestionIndex(getCurrentQuestionIndex() + 1)

    fun incrementLevelScore() = saveLevelScore(getLevelScore() + 1)

    /**
     * With no questions, this compares the index with -1, so it returns false.
     */
    fun isLastQuestion(): Boolean = getCurrentQuestionIndex() == getQuestionCount() - 1

    /**
     * The states emitted by initGameData.
     */
    sealed class ViewState {
        data class Loading(val isLoading: Boolean) : ViewState()
        object Idle : ViewState()
        object Failed : ViewState()
    }

    /**
     * Keys into the SavedStateHandle; renaming one orphans any value already saved under the old
     * key.
     */
    companion object {
        private const val COIN_LEVEL_MC_FINISHED: String = "level_mc_finished"
        private const val KEY_CURRENT_QUESTION_INDEX: String = "currentQuestionIndex"
        private const val KEY_LEVEL_SCORE: String = "levelScore"
        private const val KEY_TOPIC_ID: String = "topicId"
        private const val KEY_QUESTION_IDS = "questionsIds"
        private const val KEY_LEVEL_NUM: String = "levelNum"
        private const val KEY_LEVEL_FINISHED: String = "isLevelFinished"
        private const val KEY_REWARD_AMOUNT: String = "rewardAmount"
        private const val KEY_START_SCORE: String = "startScore"
    }
}
