/*
 * Runs one find-the-differences question screen: it loads the current question and its level on an
 * IO coroutine, then tracks lives, hints, solving and which question to open next. Every UI change
 * leaves as a QuestionEvent on one channel, which the fragment collects through events, while the
 * question number and status live in the SavedStateHandle. The data flows from the DAOs into
 * question and questions, and back through updateQuestion after every change. initData must finish
 * before any method that reads the lateinit question, and only onFragmentPause checks for that.
 */
package com.pribevel.fragments.questions

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.pribevel.appcore.RemoteConfigHelper
import com.pribevel.dataClasses.RewardVideoData
import com.pribevel.db.PribevelDatabase
import com.pribevel.db.models.QuestionModel
import com.pribevel.enums.ECountAnimAction
import com.pribevel.enums.EFtdFruit
import com.pribevel.enums.EHint
import com.pribevel.enums.ERewardedAdType
import com.pribevel.enums.ESharePlatform
import com.pribevel.images.AdFrequencyManager
import com.pribevel.images.AnalyticsLogger
import com.pribevel.images.AppPreferences
import com.pribevel.images.SoundManager
import com.pribevel.managers.adsManager.AdsManager
import com.pribevel.utils.CrashLogger
import com.pribevel.utils.extensions.sendChannelAfterDelay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * UI actions come in through the public methods, and most results go back as events, though
 * isLastQuestion and shouldShowBonusAdButton are also read directly after a solve.
 */
class QuestionFtdViewModel(private val adsManager: AdsManager,
                           private val preferencesManager: AppPreferences,
                           private val analyticsEventsManager: AnalyticsLogger,
                           private val actionManager: AdFrequencyManager,
                           private val soundManager: SoundManager,
                           pribevelDb: PribevelDatabase,
                           private val savedStateHandle: SavedStateHandle)
    : BaseQuestionViewModel(adsManager, actionManager, preferencesManager, analyticsEventsManager, soundManager, savedStateHandle, pribevelDb) {

    /**
     * Falls back to 0 when no "questionNum" is stored, so retry, continue and no-thanks then start
     * the search from the first slot.
     */
    private val savedQuestionNum: Int
        get() = savedStateHandle.get<Int>("questionNum") ?: 0

    /**
     * Kept in the SavedStateHandle so it outlives process recreation; only setQuestionStatus
     * writes it.
     */
    val questionStatus: QuestionStatus
        get() = savedStateHandle.get<QuestionStatus>("questionStatus") ?: QuestionStatus.UNSOLVED

    /**
     * Only updateSolvedState sets this, and only initData calls that, so the value reflects the
     * level as it was loaded.
     */
    var isLastQuestion = false
        private set

    var shouldShowBonusAdButton = false
        private set
    /**
     * Latched by onQuestionSolved when the ad frequency is reached, and consumed by
     * showInterstitialIfNeeded.
     */
    private var needsAdShow = false

    /**
     * Drawn once per view model instance and not stored in the SavedStateHandle, so a new instance
     * draws again.
     */
    var fruit: EFtdFruit = EFtdFruit.getRandomFruit()
        private set

    /**
     * Stays empty until initData assigns the level's questions.
     */
    private var questions: List<QuestionModel> = emptyList()
    private var allSolved = false
    lateinit var question: QuestionModel

    /**
     * Read from remote config once at construction; restartQuestion refills livesLeft, and
     * onWrongClicked lowers it under a lock.
     */
    val maxLives = RemoteConfigHelper.getLives().toInt()
    var livesLeft = maxLives

    override val mode: QuestionMode
        get() = QuestionMode.FTD

    sealed class QuestionEvent {
        data class OnNextQuestion(val nextQuestionId: Int,
                                  val nextQuestionPos: Int,
                                  val totalQuestionsCount: Int) : QuestionEvent()

        /**
         * Because the field is private, collectors can match this event but cannot read the
         * amount; the same holds for RestartQuestion.
         */
        data class QuestionSolved(private val rewardAmount: Int) : QuestionEvent()
        data class OnShareQuestion(val eSharePlatform: ESharePlatform) : QuestionEvent()
        data class LivesChanged(val livesAmount: Int, val maxLives: Int) : QuestionEvent()
        data class Visibility(val visibility: Boolean) : QuestionEvent()
        object QuestionFailed : QuestionEvent()
        data class RestartQuestion(private val livesAmount: Int, private val maxLives: Int) : QuestionEvent()
        data class ShowRewardVideo(val rewardVideoData: RewardVideoData) : QuestionEvent()
        object Back : QuestionEvent()
        object InitComplete : QuestionEvent()
        object ShowFtd : QuestionEvent()
        object DisableTouch : QuestionEvent()
        object EnableTouch : QuestionEvent()
        /** hint: REVEAL_ONE_DIFFERENCE shows one difference, REVEAL_ANSWER all of them. */
        data class RevealDifference(val hint: EHint) : QuestionEvent()
    }

    /**
     * A channel created without a capacity is a rendezvous channel, so each send waits for a
     * collector, and receiveAsFlow gives each event to only one collector.
     */
    private val eventChannel = Channel<QuestionEvent>()
    val events = eventChannel.receiveAsFlow()

    /**
     * With questions [A solved, B unsolved] and question B, unsolvedQuestions holds only B, so
     * isLastQuestion is true; if C were also unsolved, it would be false unless allSolved.
     */
    private fun updateSolvedState() {
        val unsolvedQuestions = questions.filter { !it.isQuestionSolved }

        // Check if all questions are solved, which should trigger the AllSolved event
        allSolved = unsolvedQuestions.isEmpty()


        // A question is the last one if there's only one unsolved question left
        // and that question is the one we are currently holding, or if all are solved

        isLastQuestion = (unsolvedQuestions.size == 1 && unsolvedQuestions.single().questionId == question.questionId) || allSolved

    }

    /**
     * qNum is a zero-based index, and an index past the end wraps to 0. For example, with 4
     * questions and qNum 4, the search starts at 0; if slots 0 and 1 are solved it lands on 2 and
     * sends OnNextQuestion(id, 3, 4).
     */
    private fun loadQuestion(qNum: Int) {
        // Ensure qNum is within bounds of the list to avoid IndexOutOfBoundsException
        var qNum = qNum

        if (qNum >= questions.size) qNum = 0


        if (allSolved) {
            viewModelScope.sendChannelAfterDelay(eventChannel,
                QuestionEvent.Back)
            //all questions have been solved
        } else {
            // skip solved questions (status 2), wrapping around to the start
            while (questions[qNum].status == QuestionModel.STATUS_SOLVED) {
                qNum++
                if (qNum >= questions.size) qNum = 0
            }



            val nextQuestion = questions[qNum]
            analyticsEventsManager.logQuestionOpen(nextQuestion.topicId,
                nextQuestion.levelNum, nextQuestion.questionId)


            // Converts the zero-based index into the one-based position shown to the user.
            var displayNum = qNum
            displayNum++

            viewModelScope.sendChannelAfterDelay(eventChannel,
                QuestionEvent.OnNextQuestion(nextQuestion.questionId,
                    displayNum, questions.size))
        }
    }

    /**
     * Called with true from onCorrectAnswer and with false from revealAnswerHint. The status goes
     * into both the saved state and the model, and the time is added before updateQuestion, so the
     * stored row includes both.
     */
    private fun onQuestionSolved(shouldBeRewarded: Boolean) {

        val rewardAmount = 20

        soundManager.playSound("correct2")
        viewModelScope.sendChannelAfterDelay(eventChannel, QuestionEvent.DisableTouch)

        setQuestionStatus(QuestionStatus.SOLVED)
        // 2 marks a solved question
        question.status = QuestionModel.STATUS_SOLVED
        // Forced because the status was just set to SOLVED, which would otherwise make
        // pauseQuestionTimer skip adding the time.
        pauseQuestionTimer(true)
        updateQuestion()

        analyticsEventsManager.logQuestionSolve(question)

        // only in find the differences we get extra coins for completing the question
        if (shouldBeRewarded) {
            saveCount(20)
            analyticsEventsManager.logEarnVirtualCurrency("question_solved", 20)
            startCountAnim(rewardAmount, ECountAnimAction.INCREASE)
        }

        saveCount(20)



        // Both counters grow on every solve. When the frequency is reached, the counter resets and
        // the frequency advances, and the bonus button flag and the latched interstitial are set
        // together.
        actionManager.incrementLaunchCount()
        preferencesManager.incrementAdCounter()
        shouldShowBonusAdButton = actionManager.hasReachedFrequency()
        if (shouldShowBonusAdButton) {
            needsAdShow = true
            preferencesManager.resetAdCounter()
            actionManager.advanceFrequency()
        }


        // Sent after the flags are set, so a collector reading shouldShowBonusAdButton on receipt
        // sees this solve's value.
        viewModelScope.sendChannelAfterDelay(eventChannel,
            QuestionEvent.QuestionSolved(rewardAmount))
    }


    /**
     * Adds the whole seconds since startTime to the question; toSeconds truncates, so 2999 ms adds
     * 2. Unless forced, it adds nothing once the status is SOLVED.
     */
    private fun pauseQuestionTimer(forceUpdateTime: Boolean) {
        CrashLogger.logMessage("QuestionFtdViewModel-> pauseQuestionTimer-> forceUpdateTime: $forceUpdateTime")
        if (forceUpdateTime || questionStatus != QuestionStatus.SOLVED) {
            val timeInQuestion = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTime)
            CrashLogger.logMessage("QuestionFtdViewModel-> pauseQuestionTimer-> timeInQuestion: $timeInQuestion" + ", questionStatus: " + questionStatus)
            question.addTime(timeInQuestion)
        }
    }

    /**
     * The balance was already checked in onHintSelected. This hint spends coins, shows every
     * difference, and then ends the question through onQuestionSolved(false).
     */
    private fun revealAnswerHint() {
        viewModelScope.launch(Dispatchers.IO) {
            statisticsDao.markRevealAnswerHintUsed(question.topicId)
        }
        val eHint = EHint.REVEAL_ANSWER
        preferencesManager.subtractCoins(eHint.rewardAmount)
        // Log spending coins for revealing the answer
        analyticsEventsManager.logSpendVirtualCurrency("reveal_answer_hint", eHint.rewardAmount.toDouble())
        viewModelScope.sendChannelAfterDelay(eventChannel, QuestionEvent.RevealDifference(eHint))
        startCountAnim(eHint.rewardAmount, ECountAnimAction.DECREASE)
        onQuestionSolved(false)
    }

    /**
     * Unlike the answer hint, this one only spends coins and shows a single difference, and the
     * question stays open.
     */
    private fun revealOneDifferenceHint() {
        viewModelScope.launch(Dispatchers.IO) {
            statisticsDao.markOneDifferenceRevealed(question.topicId)
        }
        val eHint = EHint.REVEAL_ONE_DIFFERENCE
        preferencesManager.subtractCoins(eHint.rewardAmount)
        // Log spending coins for revealing one difference
        analyticsEventsManager.logSpendVirtualCurrency("reveal_one_difference_hint", eHint.rewardAmount.toDouble())
        viewModelScope.sendChannelAfterDelay(eventChannel, QuestionEvent.RevealDifference(eHint))
        startCountAnim(eHint.rewardAmount, ECountAnimAction.DECREASE)
    }


    private fun setQuestionStatus(status: QuestionStatus) {
        savedStateHandle["questionStatus"] = status
    }

    /**
     * Runs in the background and nothing waits for it, so the row is written with whatever state
     * the question holds when the coroutine runs.
     */
    private fun updateQuestion() {
        viewModelScope.launch(Dispatchers.IO) {
            questionDao.updateQuestion(question)
        }
    }

    override fun onCleared() {
        super.onCleared()
        CrashLogger.logMessage("QuestionFtdViewModel-> onCleared")
    }

    /**
     * question and questions must both be assigned before updateSolvedState, which compares them;
     * InitComplete is sent only after that state exists.
     */
    fun initData() {
        viewModelScope.launch(Dispatchers.IO) {
            question = questionDao.getQuestion(dbTypeCode, topicId, levelNum, questionId)
            val topic = topicDao.getTopic(topicId, dbTypeCode)
            this@QuestionFtdViewModel.topic = topic

            questions = questionDao.getLevelQuestions(dbTypeCode, topicId, levelNum)

            // *** INITIAL STATE CALCULATION ***
            updateSolvedState()
            viewModelScope.sendChannelAfterDelay(eventChannel, QuestionEvent.InitComplete)

            checkRatingDialogs(questionNum)
        }
    }

    /**
     * Shows an ad only when a solve has latched needsAdShow.
     */
    fun showInterstitialIfNeeded() {
        if (needsAdShow) {
            // Cleared once shown, so the next ad waits for the frequency again.
            needsAdShow = false
            adsManager.showInterstitialAd()
        }
    }

    /**
     * Nothing happens when the ad was not rewarded; otherwise the screen goes back or opens
     * nextQIndex, wrapped by loadQuestion.
     */
    fun onRewardedAdResult(isRewarded: Boolean, rewardAmount: Int, nextQIndex: Int) {
        if (isRewarded) {
            startCountAnim(rewardAmount, ECountAnimAction.INCREASE)
            if (isLastQuestion) {
                viewModelScope.sendChannelAfterDelay(eventChannel, QuestionEvent.Back)
            } else {
                loadQuestion(nextQIndex)
            }
        }
    }

    /**
     * Every correct tap sends ShowFtd. The question is solved, with the reward, only once
     * isFoundAllFtdPoints holds; until then the progress is just saved.
     */
    fun onCorrectAnswer() {
        soundManager.playSound("correct")

        viewModelScope.sendChannelAfterDelay(eventChannel, QuestionEvent.ShowFtd)

        // question is solved
        if (question.isFoundAllFtdPoints) {
            onQuestionSolved(true)
        } else {
            updateQuestion()
        }
    }

    fun onFragmentPause() {
        // The pause callback can arrive before initData has assigned question. Reading an
        // unassigned lateinit property throws.
        if (::question.isInitialized) {
            pauseQuestionTimer(false)
            updateQuestion()
        }
    }

    /**
     * The hint sound plays before the when, so an EHint other than the two handled plays it and
     * then does nothing.
     */
    fun onHintSelected(eHint: EHint) {
        soundManager.playSound("click")

        // Without enough coins nothing is spent, and the market opens.
        if (preferencesManager.coins < eHint.rewardAmount) {
            openMarket()
            return
        }

        soundManager.playSound("hint")

        when (eHint) {
            EHint.REVEAL_ONE_DIFFERENCE -> revealOneDifferenceHint()
            EHint.REVEAL_ANSWER -> revealAnswerHint()
            else -> return
        }
    }

    fun onRevealAnswerClicked() {
        onHintSelected(EHint.REVEAL_ANSWER)
    }

    /**
     * EnableTouch follows RestartQuestion to release the DisableTouch sent when the lives ran out.
     */
    fun restartQuestion() {
        setQuestionStatus(QuestionStatus.UNSOLVED)
        startTime = System.currentTimeMillis()
        livesLeft = maxLives
        viewModelScope.sendChannelAfterDelay(eventChannel,
            QuestionEvent.RestartQuestion(livesLeft, maxLives))
        viewModelScope.sendChannelAfterDelay(eventChannel, QuestionEvent.EnableTouch)
    }

    fun playCorrectSound() {
        soundManager.playSound("correct")
    }

    /**
     * Reopens from the saved slot; loadQuestion skips forward past solved questions.
     */
    fun retryQuestion() {
        loadQuestion(savedQuestionNum)
    }

    fun onDismissDialog() {
        viewModelScope.sendChannelAfterDelay(eventChannel, QuestionEvent.Back)
    }

    /**
     * This only requests the video; it adds no coins itself.
     */
    fun onWatchRewardedAd() {
        val rewardVideoData = RewardVideoData(ERewardedAdType.BONUS, 120,
            "question_bonus", "question_extra_coins_video")

        viewModelScope.sendChannelAfterDelay(eventChannel, QuestionEvent.ShowRewardVideo(rewardVideoData))
    }

    fun continueQuestion() {
        loadQuestion(savedQuestionNum)
    }

    /**
     * Shows an interstitial on every call, without checking needsAdShow.
     */
    fun onNoThanksClicked() {
        adsManager.showInterstitialAd()
        if (isLastQuestion) {
            viewModelScope.sendChannelAfterDelay(eventChannel, QuestionEvent.Back)
        } else {
            loadQuestion(savedQuestionNum)
        }
    }

    /**
     * With 3 lives, the third wrong tap brings the count to 0 and runs the failure sequence;
     * earlier taps only send LivesChanged.
     */
    fun onWrongClicked() {
        viewModelScope.launch(Dispatchers.IO) {
            soundManager.playSound("wrong")
            statisticsDao.markWrongAnswer(question.topicId)
            // Quick taps run on several IO threads at once, so the decrement and its result are
            // taken under one lock and each tap reads its own count.
            val lives = synchronized(this@QuestionFtdViewModel) { --livesLeft }
            // Inside launch, this is the coroutine's own scope, so the send runs in that scope
            // rather than through viewModelScope.
            sendChannelAfterDelay(eventChannel,
                QuestionEvent.LivesChanged(lives, maxLives))

            // Check for failure immediately after decrement
            if (lives == 0) {
                soundManager.playSound("wrong2")
                sendChannelAfterDelay(eventChannel, QuestionEvent.DisableTouch)

                setQuestionStatus(QuestionStatus.FAILED)
                pauseQuestionTimer(true)
                // The screen stays blocked only for the 500 ms reset window and is let go after
                // ResetFtd.
                blockScreen(true)

                // 1. Hide the FTD overlay
                sendChannelAfterDelay(eventChannel,
                    QuestionEvent.Visibility(false))

                // 2. Wait 500ms
                delay(500)

                // 3. Tell the UI to reset the FTD view
                sendChannelAfterDelay(eventChannel, QuestionEvent.QuestionFailed)

                // Lets go of the screen once QuestionFailed has been sent.
                blockScreen(false)
            }

            // Runs after both paths, so each wrong tap's time and status reach the database.
            updateQuestion()
        }
    }

    /**
     * Stored through setQuestionStatus; pauseQuestionTimer uses SOLVED to decide whether to add
     * time.
     */
    enum class QuestionStatus {
        UNSOLVED,
        FAILED,
        SOLVED
    }
}
