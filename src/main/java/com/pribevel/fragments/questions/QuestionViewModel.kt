/*
 * Runs one question screen in normal mode: it loads the question and its level, spends coins on
 * hints, records time and the solved state, hands out solve rewards and decides between the next
 * question and the level-completed screen. Results reach the fragment only as ViewModelEvent
 * values sent through eventChannel. init must finish before the question-dependent methods run,
 * since they read the lateinit question. Ad state moves from onQuestionSolved (sets the pending
 * interstitial) to onRewardCollected (clears it). Level state moves from init (last or all solved)
 * to onQuestionSolved and the navigation methods.
 */
package com.pribevel.fragments.questions

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.pribevel.dataClasses.HintsDialogData
import com.pribevel.dataClasses.RewardVideoData
import com.pribevel.db.PribevelDatabase
import com.pribevel.db.models.QuestionModel
import com.pribevel.enums.ECountAnimAction
import com.pribevel.enums.EHint
import com.pribevel.enums.ERewardedAdType
import com.pribevel.enums.ESharePlatform
import com.pribevel.enums.ETopicType
import com.pribevel.fragments.questions.QuestionViewModel.ViewModelEvent.*
import com.pribevel.images.AdFrequencyManager
import com.pribevel.images.AnalyticsLogger
import com.pribevel.images.AppPreferences
import com.pribevel.images.SoundManager
import com.pribevel.managers.adsManager.AdsManager
import com.pribevel.utils.CrashLogger
import com.pribevel.utils.ScoreCalculator
import com.pribevel.utils.extensions.sendChannelAfterDelay
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class QuestionViewModel(
    adsManager: AdsManager,
    private val analyticsEventsManager: AnalyticsLogger,
    private val preferencesManager: AppPreferences,
    private val actionManager: AdFrequencyManager,
    private val soundManager: SoundManager,
    pribevelDb: PribevelDatabase, savedStateHandle: SavedStateHandle
) : BaseQuestionViewModel(
    adsManager, actionManager,preferencesManager, analyticsEventsManager, soundManager, savedStateHandle, pribevelDb
) {
    private lateinit var question: QuestionModel
    /**
     * Created with no capacity argument, so the channel is a rendezvous channel; receiveAsFlow
     * hands each event to only one collector.
     */
    private val eventChannel = Channel<ViewModelEvent>()
    val events = eventChannel.receiveAsFlow()
    /**
     * Decides whether navigation leads to EventShowLevelCompleted or to another question; init
     * sets it for an already solved question, and onQuestionSolved sets it from
     * isLastQuestionInLevel.
     */
    private var isAllQuestionSolvedInLevel = false
    /**
     * True when every question in the level except one is solved; set in init only for an unsolved
     * question, so solving this one completes the level.
     */
    private var isLastQuestionInLevel = false

    private var shouldShowBonusAdButton = false
    /**
     * Set when a solve reaches the ad frequency; only onRewardCollected clears it.
     */
    private var isInterstitialPending = false
    override val mode = QuestionMode.NORMAL
    /**
     * Snapshot of the level loaded once in init; showNextQuestion walks it by index.
     */
    private var questionsInLevel: List<QuestionModel> = listOf()

    fun init() {
        CrashLogger.logMessage(this::class.java.simpleName + "-> " + "init")
        viewModelScope.launch(Dispatchers.IO) {
            sendChannelAfterDelay(eventChannel, UpdateLoader(true))
            // question must be assigned before the level checks below, because both read
            // question.topicId and question.levelNum.
            question = questionDao.getQuestion(dbTypeCode, topicId, levelNum, questionId)
            // status 2 marks a solved question
            if (question.status != QuestionModel.STATUS_SOLVED) {
                isLastQuestionInLevel = checkIfLastQuestionInLevel(
                    dbTypeCode,
                    topicId,
                    levelNum,
                )
            } else {
                isAllQuestionSolvedInLevel = checkIfAllQuestionsInLevelSolved(
                    dbTypeCode,
                    topicId,
                    levelNum,
                )
            }
            val topic = topicDao.getTopic(topicId, dbTypeCode)
            // Stores the topic in the base class's topic property; the local val shadows that
            // name, hence the qualified this.
            this@QuestionViewModel.topic = topic
            questionsInLevel =
                questionDao.getLevelQuestions(dbTypeCode, question.topicId, question.levelNum)
                    .toList()

            sendChannelAfterDelay(eventChannel, UpdateLoader(false))
            // Sent after the loader is hidden. shouldShowBonusAdButton is still false at this
            // point unless a solve has already happened in this ViewModel.
            sendChannelAfterDelay(
                eventChannel, InitComplete(
                    question, shouldShowBonusAdButton, isAllQuestionSolvedInLevel, isFirstQuestionInGame()
                )
            )
            // Runs after InitComplete has been queued, still on the IO coroutine.
            checkRatingDialogs(questionNum)


        }
    }

    private fun isFirstQuestionInGame(): Boolean {
        // Only position 1 of level 1 in topic 1 counts; for example, question 1 of level 2 returns
        // false.
        return questionNum == 1 && levelNum == 1 && topicId==1
    }

    fun showInterstitialIfPending() {

        // EventShowInterstitial is sent only while the interstitial set up in onQuestionSolved is
        // still pending.
        if (isInterstitialPending) {
            viewModelScope.sendChannelAfterDelay(eventChannel, EventShowInterstitial)
        }
    }

    /**
     * A false collected leaves the interstitial pending and shows no navigation;
     * showInterstitialIfPending can still send it later.
     */
    fun onRewardCollected(collected: Boolean, amount: Int) {

        // If the reward was not collected, nothing changes and the interstitial stays pending.
        if (collected) {
            isInterstitialPending = false
            startCountAnim(amount, ECountAnimAction.INCREASE)
            if (isAllQuestionSolvedInLevel) {
                viewModelScope.sendChannelAfterDelay(
                    eventChannel, EventShowLevelCompleted
                )
            } else {
                showNextQuestion()
            }
        }
    }

    /**
     * questionNum is the 1-based position of the current question, so index questionNum is the one
     * after it. Example: 5 questions, questionNum 3, index 3 solved and index 4 unsolved gives
     * nextQuestionPos 4 and shown position 5. With questionNum 5 the search starts at index 0.
     */
    private fun showNextQuestion() {

        // The flag stays set after this send.
        if (isInterstitialPending) {
            viewModelScope.sendChannelAfterDelay(eventChannel, EventShowInterstitial)
        }

        var nextQuestionPos: Int = if (questionNum >= questionsInLevel.size) {
            0
        } else {
            questionNum
        }

        // skip solved questions, wrapping around to the start of the level
        while (questionsInLevel[nextQuestionPos].status == QuestionModel.STATUS_SOLVED) {
            nextQuestionPos++
            if (nextQuestionPos >= questionsInLevel.size) {
                nextQuestionPos = 0
            }
        }
        val nextQuestion = questionsInLevel[nextQuestionPos]

        analyticsEventsManager.logQuestionOpen(
            nextQuestion.topicId, nextQuestion.levelNum, nextQuestion.questionId
        )

        // Converts the 0-based index back to the 1-based position the screen shows.
        val questionToShowPos = nextQuestionPos + 1
        viewModelScope.sendChannelAfterDelay(
            eventChannel, OnNextQuestion(
                nextQuestion.questionId, questionToShowPos, questionsInLevel.size
            )
        )

    }

    /**
     * Saves progress when the screen pauses; a question that was never loaded is skipped.
     */
    fun onFragmentPause() {
        if (::question.isInitialized) {
            // A solved question already had its time added in onQuestionSolved, so only unsolved
            // time accrues here.
            if (question.status != QuestionModel.STATUS_SOLVED) {
                val viewDuration = System.currentTimeMillis() - startTime
                // toSeconds truncates, so 65,900 ms adds 65 seconds.
                val secondsInt = TimeUnit.MILLISECONDS.toSeconds(viewDuration)
                question.addTime(secondsInt)
            }
            // runBlocking holds the calling thread until the update finishes, so the write
            // completes before pause returns.
            runBlocking {
                questionDao.updateQuestion(question)
            }
        }
    }

    // -------------------------------------------------------------------------
    // Hints
    // -------------------------------------------------------------------------

    fun onHintClicked(hint: EHint) {
        soundManager.playSound("click")

        // The coin check comes before the solved check. With too few coins, only the market opens
        // and nothing is spent.
        if (preferencesManager.getCoins() < hint.rewardAmount) {
            openMarket()
            return
        }

        if (question.isQuestionSolved) return

        soundManager.playSound("hint")
        // Each branch subtracts that hint's rewardAmount and plays a decrease animation. TAP and
        // any other EHint value spend nothing here; the tap hint is charged in onTapHintClicked.
        when (hint) {
            EHint.REVEAL_ONE_LETTER -> useRevealOneLetterHint()
            EHint.IMAGE_ZOOM_OUT -> useZoomOutHint()
            EHint.REMOVE_UNNECESSARY_LETTERS -> useRemoveUnnecessaryLettersHint()
            EHint.REVEAL_ANSWER -> useRevealAnswerHint()
            else -> {}
        }
    }


    /**
     * The statistics write runs on IO in the background, while the coin subtraction and the event
     * happen at once on the calling thread.
     */
    private fun useRevealAnswerHint() {
        viewModelScope.launch(context = Dispatchers.IO) {
            statisticsDao.markRevealAnswerHintUsed(question.topicId)
        }
        analyticsEventsManager.logSpendVirtualCurrency(
            "reveal_answer_hint", EHint.REVEAL_ANSWER.rewardAmount.toDouble()
        )
        preferencesManager.subtractCoins( EHint.REVEAL_ANSWER.rewardAmount)
        viewModelScope.sendChannelAfterDelay(
            eventChannel, RevealAnswerHintUsed
        )
        startCountAnim(EHint.REVEAL_ANSWER.rewardAmount, ECountAnimAction.DECREASE)
    }

    /**
     * Unlike zoom-out and remove-letters, this hint sets no flag on question, so it can be bought
     * again.
     */
    private fun useRevealOneLetterHint() {
        viewModelScope.launch(context = Dispatchers.IO) {
            statisticsDao.markRevealLetterHintUsed(question.topicId)
        }
        //update coins
        analyticsEventsManager.logSpendVirtualCurrency(
            "reveal_letter_hint", EHint.REVEAL_ONE_LETTER.rewardAmount.toDouble()
        )
        preferencesManager.subtractCoins( EHint.REVEAL_ONE_LETTER.rewardAmount)
        viewModelScope.sendChannelAfterDelay(
            eventChannel, RevealLetterHintUsed
        )
        startCountAnim(EHint.REVEAL_ONE_LETTER.rewardAmount, ECountAnimAction.DECREASE)
    }


    private fun useRemoveUnnecessaryLettersHint() {
        viewModelScope.launch(context = Dispatchers.IO) {
            statisticsDao.markRemoveLettersHintUsed(question.topicId)
        }
        // showHintsDialog reads this flag, and it is persisted with the question on the next
        // updateQuestion in onFragmentPause or onQuestionSolved.
        question.isRemoveUnnecessaryLettersHintUsed = true
        analyticsEventsManager.logSpendVirtualCurrency(
            "remove_unnecessary_letters_hint", EHint.REMOVE_UNNECESSARY_LETTERS.rewardAmount.toDouble()
        )
        preferencesManager.subtractCoins( EHint.REMOVE_UNNECESSARY_LETTERS.rewardAmount)
        viewModelScope.sendChannelAfterDelay(
            eventChannel, RemoveLettersHintUsed
        )
        startCountAnim(EHint.REMOVE_UNNECESSARY_LETTERS.rewardAmount, ECountAnimAction.DECREASE)
    }

    private fun useZoomOutHint() {
        viewModelScope.launch(context = Dispatchers.IO) {
            statisticsDao.markZoomOutHintUsed(question.topicId)
        }
        // Flag read by showHintsDialog and saved with the question like the remove-letters flag.
        question.isZoomOutHintUsed = true
        //update coins
        analyticsEventsManager.logSpendVirtualCurrency(
            "zoom_out_hint", EHint.IMAGE_ZOOM_OUT.rewardAmount.toDouble()
        )
        preferencesManager.subtractCoins( EHint.IMAGE_ZOOM_OUT.rewardAmount)
        viewModelScope.sendChannelAfterDelay(
            eventChannel, ZoomOutHintUsed
        )
        startCountAnim(EHint.IMAGE_ZOOM_OUT.rewardAmount, ECountAnimAction.DECREASE)
    }

    override fun onCleared() {
        super.onCleared()
        CrashLogger.logMessage(this::class.java.simpleName + "-> " + "onCleared")
    }

    fun showHintsDialog() {
        soundManager.playSound("click")
        // The topic type is always TYPE_NORMAL here, which matches the NORMAL mode of this
        // ViewModel.
        val dialogData = HintsDialogData(
            ETopicType.TYPE_NORMAL,
            question.questionImageType,
            question.isZoomOutHintUsed,
            question.isRemoveUnnecessaryLettersHintUsed
        )
        val args = bundleOf(
            "hintsDialogData" to dialogData
        )
        viewModelScope.sendChannelAfterDelay(eventChannel, ShowHintsDialog(args))
    }


    fun onGetCoinsClicked() {
        openMarket()
    }

    /**
     * Order matters: both counters are incremented before hasReachedFrequency is read, so this
     * solve counts toward the frequency it is checked against.
     */
    fun onQuestionSolved(shouldGiveReward: Boolean) {
        soundManager.playSound("correct")
        if (isFirstQuestionInGame()) {
            soundManager.playSound("achievement")
        }

        actionManager.incrementLaunchCount()
        preferencesManager.incrementAdCounter()

        // When the ad frequency is reached, an interstitial is pending and both the ad counter and
        // the frequency advance.
        shouldShowBonusAdButton = actionManager.hasReachedFrequency()

        if (shouldShowBonusAdButton) {
            isInterstitialPending = true
            preferencesManager.resetAdCounter()
            actionManager.advanceFrequency()
        }

        val viewDuration = System.currentTimeMillis() - startTime
        val secondsInt = TimeUnit.MILLISECONDS.toSeconds(viewDuration)
        question.addTime(secondsInt)
        // The status is set before the IO write so the saved row holds the solved state and the
        // added time. onFragmentPause then skips adding more time.
        question.status = QuestionModel.STATUS_SOLVED

        viewModelScope.launch(Dispatchers.IO) {
            questionDao.updateQuestion(question)
        }

        if (shouldGiveReward) {
            // The score depends on the question's image type and on how many tap points it has.
            val coinsWon =
                ScoreCalculator.calculateScore(question.questionImageType, question.tapPoints.size)
            saveCount(
                value = coinsWon
            )

            analyticsEventsManager.logEarnVirtualCurrency("question_solved" , coinsWon)
            startCountAnim(coinsWon, ECountAnimAction.INCREASE)
        }

        analyticsEventsManager.logQuestionSolve(question)
        // When this was the last unsolved question, the level is now complete, and the next
        // navigation shows the level-completed screen.
        isAllQuestionSolvedInLevel = isLastQuestionInLevel
        viewModelScope.sendChannelAfterDelay(
            eventChannel, OnQuestionSolved(
                question,
                shouldShowBonusAdButton,
                isAllQuestionSolvedInLevel
            )
        )
    }

    fun onShareClicked(platform: ESharePlatform) {
        soundManager.playSound("click")

        val shareEvent = platform.eventParamValue

        analyticsEventsManager.logQuestionShare(shareEvent, question)
        viewModelScope.sendChannelAfterDelay(
            eventChannel, OnShareQuestion(platform)
        )
    }

    /**
     * Always sends the level-completed event, whatever the state of the level.
     */
    fun onBackClicked() {
        viewModelScope.sendChannelAfterDelay(
            eventChannel, EventShowLevelCompleted
        )
    }

    fun onBonusVideoRequested() {
        // Type BONUS with a fixed amount and two analytics labels; the fragment handles the ad and
        // reports back through onRewardCollected.
        val watchRewardData = RewardVideoData(


            ERewardedAdType.BONUS,
            120,
            "question_bonus",
            "question_extra_coins_video"
        )
        viewModelScope.sendChannelAfterDelay(
            eventChannel, ShowRewardedAd(watchRewardData)
        )
    }


    /**
     * Skips the level-complete check that onNextQuestionRequested makes.
     */
    fun showNextQuestionNow() {
        showNextQuestion()
    }

    fun onNextQuestionRequested() {

        if (isAllQuestionSolvedInLevel) {
            viewModelScope.sendChannelAfterDelay(
                eventChannel, EventShowLevelCompleted
            )
        } else {
            showNextQuestion()

        }
    }

    /**
     * Solved count uses preferencesManager.currentDbTypeCode and the loaded question's ids, while
     * the total uses the parameters. A null count becomes 0. Example: 10 of 10 gives true; 0 of 0
     * gives false because of totalCount > 0.
     */
    private suspend fun checkIfAllQuestionsInLevelSolved(
        lang: String, topicId: Int, levelNum: Int
    ): Boolean {
        val solvedCount: Int =
            questionDao.getSolvedCountInLevel(
                preferencesManager.currentDbTypeCode,
                question.topicId,
                question.levelNum
            ) ?: 0
        val totalCount = questionDao.getLevelQuestionsCount(lang, topicId, levelNum) ?: 0
        return solvedCount == totalCount && totalCount > 0
    }


    /**
     * Example: 9 solved of 10 gives true. An empty level gives 0 == -1, which is false.
     */
    private suspend fun checkIfLastQuestionInLevel(lang: String, topicId: Int, levelNum: Int): Boolean {
        val solvedCount: Int =
            questionDao.getSolvedCountInLevel(preferencesManager.currentDbTypeCode, question.topicId, question.levelNum) ?: 0
        val totalCount = questionDao.getLevelQuestionsCount(lang, topicId, levelNum) ?: 0
        return solvedCount == totalCount - 1
    }


    /**
     * Objects carry no payload; data classes carry what the fragment needs to render. In
     * OnNextQuestion, nextQuestionPos is 1-based.
     */
    sealed class ViewModelEvent {

        object RevealLetterHintUsed : ViewModelEvent()
        object ZoomOutHintUsed : ViewModelEvent()
        object RemoveLettersHintUsed : ViewModelEvent()
        object RevealAnswerHintUsed : ViewModelEvent()
        object EventShowLevelCompleted : ViewModelEvent()
        object EventShowInterstitial : ViewModelEvent()
        object OnWrongAnswer : ViewModelEvent()

        data class InitComplete(
            val questionModel: QuestionModel,
            val shouldShowBonusAdButton: Boolean,
            val isAllQuestionSolvedInLevel: Boolean,
            val isFirstQuestionInGame: Boolean
        ) : ViewModelEvent()

        data class OnNextQuestion(
            val nextQuestionId: Int, val nextQuestionPos: Int, val totalQuestionsCount: Int
        ) : ViewModelEvent()

        data class OnTapFree(val tapNum: Int) : ViewModelEvent()

        data class ShowHintsDialog(
            val args: Bundle
        ) : ViewModelEvent()

        data class OnShareQuestion(
            val eSharePlatform: ESharePlatform
        ) : ViewModelEvent()

        data class UpdateLoader(
            val shouldShow: Boolean
        ) : ViewModelEvent()

        data class OnQuestionSolved(
            val questionModel: QuestionModel,
            val shouldShowBonusAdButton: Boolean,
            val isAllQuestionSolvedInLevel: Boolean
        ) : ViewModelEvent()


        data class ShowRewardedAd(
            val rewardVideoData: RewardVideoData
        ) : ViewModelEvent()
    }

    /**
     * Only forwards the new free-tap count to the fragment; no coins or state change here.
     */
    fun onTapFreeCountChanged(tapCount: Int) {
        viewModelScope.sendChannelAfterDelay(
            eventChannel, OnTapFree(tapCount)
        )
    }

    /**
     * No coin balance or solved check is made here, so callers must confirm there are enough coins
     * before calling.
     */
    fun onTapHintClicked() {
        soundManager.playSound("hint")
        viewModelScope.launch(context = Dispatchers.IO) {
            statisticsDao.markTapHintUsed(question.topicId)
        }
        analyticsEventsManager.logSpendVirtualCurrency(
            "tap_hint", EHint.TAP.rewardAmount.toDouble()
        )
        preferencesManager.subtractCoins( EHint.TAP.rewardAmount)
        startCountAnim(EHint.TAP.rewardAmount, ECountAnimAction.DECREASE)
    }

    /**
     * Only plays the sound and notifies the fragment; the question's time and status stay the
     * same.
     */
    fun onWrongAnswer() {
        soundManager.playSound("wrong")
        viewModelScope.sendChannelAfterDelay(
            eventChannel, OnWrongAnswer
        )


    }
}
