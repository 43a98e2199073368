/*
 * Drives a multiple-choice question screen. It sends every UI action as a QuestionMcEvent through
 * one channel that the screen collects as a flow. initBasicData must run first: it sets the
 * lateinit question, logs a level try on the IO dispatcher, builds the answer list and sends
 * InitComplete. An answer click records the question's status and solving time, blocks the screen
 * for a short splash, then moves to the next question or finishes the level. Hints spend coins and
 * mark answers removed; the removed indices outlive later initBasicData calls, so a rebuilt list
 * keeps them.
 */
package com.pribevel.fragments.questions

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.pribevel.adapters.AnswersAdapter
import com.pribevel.dataClasses.HintsDialogData
import com.pribevel.dataClasses.McAnswerItem
import com.pribevel.db.PribevelDatabase
import com.pribevel.db.models.LevelModel
import com.pribevel.db.models.QuestionModel
import com.pribevel.db.models.TopicModel
import com.pribevel.enums.ECountAnimAction
import com.pribevel.enums.EHint
import com.pribevel.enums.ESharePlatform
import com.pribevel.enums.ETopicType
import com.pribevel.images.AdFrequencyManager
import com.pribevel.images.AnalyticsLogger
import com.pribevel.images.AppPreferences
import com.pribevel.images.SoundManager
import com.pribevel.items.ListItem
import com.pribevel.managers.adsManager.AdsManager
import com.pribevel.utils.extensions.sendChannelAfterDelay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.Random
import java.util.concurrent.TimeUnit

class QuestionMcViewModel(
	adsManager: AdsManager,
	private val analyticsEventsManager: AnalyticsLogger,
	private val preferencesManager: AppPreferences,
	private val soundManager: SoundManager,
	actionManager: AdFrequencyManager,
	pribevelDb: PribevelDatabase,
	savedStateHandle: SavedStateHandle
) : BaseQuestionViewModel(adsManager, actionManager, preferencesManager, analyticsEventsManager, soundManager, savedStateHandle, pribevelDb) {
	
	sealed class QuestionMcEvent {
		object ShowInterstitial: QuestionMcEvent()
		
		// Init complete will contain all the prepared data we need to show on the screen
		data class InitComplete(
			val questionModel: QuestionModel,
			val mcAnswersData: List<ListItem>
		) : QuestionMcEvent()
		
		/**
		 * Equality, hash and toString all go by categoryText alone, which has a private setter and
		 * starts empty.
		 */
		class ShowCategory protected constructor() : QuestionMcEvent() {
			var categoryText: String = ""
				private set
			
			override fun equals(other: Any?): Boolean {
				if (this === other) return true
				if (other !is ShowCategory) return false
				return categoryText == other.categoryText
			}
			
			override fun hashCode(): Int = categoryText.hashCode()
			
			override fun toString(): String = "ShowCategory(categoryText=$categoryText)"
		}
		
		data class OnAnswerQuestion(val isAnswerCorrectly: Boolean) : QuestionMcEvent()
		object OnNextQuestion : QuestionMcEvent()
		object OnLevelFinished : QuestionMcEvent()
		object ZoomOutHintUsed : QuestionMcEvent()
		data class OnShareQuestion(val eSharePlatform: ESharePlatform) : QuestionMcEvent()
		data class OnTapFree(val tapNum: Int) : QuestionMcEvent()
		data class ShowHintsDialog(val hintsDialogData: HintsDialogData) : QuestionMcEvent()
		data class RemoveOneAnswerHint(val removeAnswerIndex: Int): QuestionMcEvent()
	}
	
	/**
	 * Set only in initBasicData; reading it earlier throws UninitializedPropertyAccessException.
	 */
	lateinit var question: QuestionModel
	/**
	 * Once set by an answer it is never cleared in this class, so later hint clicks only play the
	 * click sound.
	 */
	private var isAnswered = false
	private var isLastQuestion = false
	/**
	 * True from an answer click until its splash delay ends; while true the hints dialog cannot
	 * open.
	 */
	private var isAnswerPending = false
	/**
	 * Created with default capacity (rendezvous), so each send waits for the collector, and
	 * receiveAsFlow hands each event to a single collector.
	 */
	private val eventChannel = Channel<QuestionMcEvent?>()
	val events = eventChannel.receiveAsFlow()
	
	override val mode = BaseQuestionViewModel.QuestionMode.MC
	
	/**
	 * Indices into question.currentMcAnswers; kept across initBasicData calls so a rebuilt list
	 * still shows hint-removed answers.
	 */
	private var removedAnswerIndices: MutableList<Int> = mutableListOf()
	private val mcAnswersData: MutableList<ListItem> = mutableListOf()
	
	fun initBasicData(args: QuestionMcFragmentArgs, question: QuestionModel, questionIndex: Int, isLastQuestion: Boolean) {
		this.question = question
		this.isLastQuestion = isLastQuestion
		
		// Runs alongside the rest of this method, so InitComplete may be sent before topic is
		// assigned; each call adds one to the level's try count.
		viewModelScope.launch(Dispatchers.IO) {
			val topic: TopicModel? = topicDao.getTopic(args.topicId, dbTypeCode)
			this@QuestionMcViewModel.topic = topic
			val levelModel: LevelModel? = levelDao.getLevel(dbTypeCode, args.topicId, args.levelNum)
			levelModel?.let {
				levelModel.incrementTryCount()
				levelModel.lastTimeTried = System.currentTimeMillis()
				levelDao.update(levelModel)
			}
		}
		
		// Start timer
		startTime = System.currentTimeMillis()
		
		// Interstitial only on the session's first question
		if (questionIndex == 0 && args.shouldShowInterstitial) {
			viewModelScope.sendChannelAfterDelay(eventChannel, QuestionMcEvent.ShowInterstitial)
		}
		
		// Cleared so that a repeated call does not append a second copy of the answers.
		mcAnswersData.clear()
		for ((index, item) in question.currentMcAnswers.withIndex()) {
			val mcAnswerItem = McAnswerItem(item)
			// Rule out earlier removed answers by hint (when view was changed)
			if (removedAnswerIndices.contains(index)) {
				mcAnswerItem.state = AnswersAdapter.AnswerState.REMOVED_BY_HINT
			}
			mcAnswersData.add(ListItem.McAnswerListItem(mcAnswerItem))
		}
		
		viewModelScope.sendChannelAfterDelay(eventChannel, QuestionMcEvent.InitComplete(question, mcAnswersData))
		
		// questionIndex + 1 is the 1-based question number.
		checkRatingDialogs(questionIndex + 1)
	}
	
	fun onAnswerClicked(isCorrect: Boolean) {
		// Stays blocked until the splash delay in the coroutine below has passed.
		blockScreen(true)
		
		isAnswerPending = true
		isAnswered = true
		question.status = QuestionModel.STATUS_TRIED
		val endTime = System.currentTimeMillis()
		val elapsed = endTime - startTime
		// toSeconds truncates, so 1,999 ms of solving time is stored as 1 second.
		val elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(elapsed)
		question.solvingTime = elapsedSeconds
		
		viewModelScope.launch(Dispatchers.IO) {
			questionDao.updateQuestion(question)
		}
		
		val sound: String
		val splashWaitTime: Long
		// A wrong answer keeps the splash up longer (800 ms against 500 ms) before moving on.
		if (isCorrect) {
			sound = "correct"
			splashWaitTime = 500
		} else {
			sound = "wrong"
			splashWaitTime = 800
		}
		soundManager.playSound(sound)
		
		// Launched without a dispatcher, so it runs on viewModelScope's main dispatcher; the order
		// is result event, splash delay, unblock, then the next-step event.
		viewModelScope.launch {
			this.sendChannelAfterDelay(eventChannel, QuestionMcEvent.OnAnswerQuestion(isCorrect))
			
			delay(splashWaitTime)
			
			blockScreen(false)
			isAnswerPending = false
			
			// On the last question the level's last-try time is written on the IO dispatcher
			// before OnLevelFinished is sent.
			if (isLastQuestion) {
				updateLastLevelLastTry(topicId, levelNum, System.currentTimeMillis())
				this.sendChannelAfterDelay(eventChannel, QuestionMcEvent.OnLevelFinished)
			} else {
				this.sendChannelAfterDelay(eventChannel, QuestionMcEvent.OnNextQuestion)
			}
		}
	}
	
	/**
	 * The click sound plays even when the hint is ignored. Without enough coins nothing is spent
	 * and only the market opens. Hint types other than these two do nothing here.
	 */
	fun onHintClicked(eHint: EHint) {
		soundManager.playSound("click")
		
		if (isAnswered) {
			return
		}
		
		// rewardAmount serves as the hint's price; with too few coins nothing is spent.
		if (preferencesManager.coins < eHint.rewardAmount) {
			openMarket()
		} else {
			soundManager.playSound("hint")
			
			when (eHint) {
				EHint.REMOVE_ONE_ANSWER -> {
					applyRemoveAnswerHint()
				}
				EHint.IMAGE_ZOOM_OUT -> {
					applyImageZoomOutHint()
				}
				else -> return
			}
		}
	}
	
	@Suppress("DeferredResultUnused")
	private fun applyImageZoomOutHint() {
		// Set before the dialog data is built again, so onHintsDialogRequested reports the
		// zoom-out hint as used.
		question.isZoomOutHintUsed = true
		viewModelScope.launch(Dispatchers.IO) {
			statisticsDao.markZoomOutHintUsed(question.topicId)
		}
		
		analyticsEventsManager.logSpendVirtualCurrency("zoom_out_hint", EHint.IMAGE_ZOOM_OUT.rewardAmount.toDouble())
		preferencesManager.subtractCoins(EHint.IMAGE_ZOOM_OUT.rewardAmount)
		viewModelScope.sendChannelAfterDelay(eventChannel, QuestionMcEvent.ZoomOutHintUsed)
		startCountAnim(EHint.IMAGE_ZOOM_OUT.rewardAmount, ECountAnimAction.DECREASE)
	}
	
	@Suppress("DeferredResultUnused")
	private fun applyRemoveAnswerHint() {
		viewModelScope.launch(Dispatchers.IO) {
			statisticsDao.markRemoveAnswerHintUsed(question.topicId)
		}

		analyticsEventsManager.logSpendVirtualCurrency("remove_one_answer_hint", EHint.REMOVE_ONE_ANSWER.rewardAmount.toDouble())
		preferencesManager.subtractCoins(EHint.REMOVE_ONE_ANSWER.rewardAmount)
		startCountAnim(EHint.REMOVE_ONE_ANSWER.rewardAmount, ECountAnimAction.DECREASE)
		
		// Only one wrong answer left - make hint same as answering correctly
		if (question.answersCount - removedAnswerIndices.size == 2) {
			onAnswerClicked(true)
		} else {
			// Each pick joins removedAnswerIndices, so the next hint cannot pick the same index
			// again.
			val removeIndex = pickRandomWrongAnswerIndex()
			removedAnswerIndices.add(removeIndex)
			viewModelScope.sendChannelAfterDelay(eventChannel, QuestionMcEvent.RemoveOneAnswerHint(removeIndex))
		}
	}
	
	/**
	 * Draws indices until one is neither the correct answer nor already removed. The two-remaining
	 * check in applyRemoveAnswerHint leaves at least two such indices whenever this runs with
	 * three or more answers.
	 */
	private fun pickRandomWrongAnswerIndex(): Int {
		val r = Random()
		
		var tempIndex = r.nextInt(question.answersCount)
		while (tempIndex == question.currentCorrectAnswerIndex || removedAnswerIndices.contains(tempIndex)) {
			tempIndex = r.nextInt(question.answersCount)
		}
		
		return tempIndex
	}
	
	/**
	 * Non-blocking version of updateLastLevelLastTryBlocking. It reads the level again on the IO
	 * dispatcher and does nothing when no level matches.
	 */
	private fun updateLastLevelLastTry(topicId: Int, levelNum: Int,
									   lastTryTime: Long) {
		viewModelScope.launch(Dispatchers.IO) {
			val level = levelDao
					.getLevel(dbTypeCode, topicId, levelNum)
			level?.let {
				levelDao
						.updateLastTry(dbTypeCode, it.levelNum, it.topicId, lastTryTime)
			}
		}
	}
	
	fun onHintsDialogRequested() {
		// Ignored during an answer's splash, and no click sound plays then.
		if (isAnswerPending) {
			return
		}

		soundManager.playSound("click")

		// isZoomOutHintUsed lets the dialog show that the zoom-out hint has already been spent on
		// this question.
		val hintsDialogData = HintsDialogData(
			ETopicType.TYPE_MC,
			question.questionImageType,
			question.isZoomOutHintUsed
		)
		viewModelScope.sendChannelAfterDelay(eventChannel, QuestionMcEvent.ShowHintsDialog(hintsDialogData))
	}

	/** The screen is gone: a screen blocked for the answer splash is let go. */
	fun onFragmentDestroyed() {
		blockScreen(false)
	}
	
	fun onPurchaseHintsClicked() {
		openMarket()
	}
	
	fun onShareClicked(eSharePlatform: ESharePlatform) {
		analyticsEventsManager.logQuestionShare(eSharePlatform.eventParamValue, question)
		viewModelScope.sendChannelAfterDelay(eventChannel, QuestionMcEvent.OnShareQuestion(eSharePlatform))
	}
	
	fun onTapFree(tapNum: Int) {
		viewModelScope.sendChannelAfterDelay(eventChannel, QuestionMcEvent.OnTapFree(tapNum))
	}
	
	@Suppress("DeferredResultUnused")
	fun onTapHint() {
		viewModelScope.launch(Dispatchers.IO) {
			statisticsDao.markTapHintUsed(question.topicId)
		}

		analyticsEventsManager.logSpendVirtualCurrency("tap_hint", EHint.TAP.rewardAmount.toDouble())
		soundManager.playSound("drop")
		soundManager.playSound("hint")
		startCountAnim(EHint.TAP.rewardAmount, ECountAnimAction.DECREASE)
	}
	
	/**
	 * runBlocking holds the calling thread until both DAO calls finish, because no dispatcher is
	 * given.
	 */
	fun updateLastLevelLastTryBlocking(topicId: Int, levelNum: Int,
									   lastTryTime: Long) {
		runBlocking {
			val level = levelDao
					.getLevel(dbTypeCode, topicId, levelNum)
			level?.let {
				levelDao
						.updateLastTry(dbTypeCode, it.levelNum, it.topicId, lastTryTime)
			}
		}
	}
}
