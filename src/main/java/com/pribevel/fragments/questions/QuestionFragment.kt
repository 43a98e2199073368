/*
 * Runs one quiz question screen. It starts the view model through initViews, collects the view
 * model's events while the view is resumed, and turns each event into view changes, navigation or
 * ad calls. The keyboard, hints, taps, share and solved-button views report user actions through
 * the callback interfaces this class implements, and those calls are forwarded to the view model,
 * which answers with further events. The question card is set up only after the first global
 * layout of the top container. A hint picked in the dialog comes back through the back stack
 * entry's saved state handle.
 */
package com.pribevel.fragments.questions

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.addRepeatingJob
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.pribevel.activities.MainSharedViewModel
import com.pribevel.appcore.AppNavigator
import com.pribevel.customViews.HelpsLayout
import com.pribevel.customViews.QuestionImageLayout
import com.pribevel.customViews.SolvedBtnsLayout
import com.pribevel.customViews.TapsView
import com.pribevel.customViews.blocksKeyboard.BlocksKeyboardLayout
import com.pribevel.dataClasses.HeaderItem
import com.pribevel.databinding.FragmentQuestionBinding
import com.pribevel.db.models.QuestionModel
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EHint
import com.pribevel.enums.EQuestionImageType
import com.pribevel.enums.ESharePlatform
import com.pribevel.fragments.questions.QuestionViewModel.ViewModelEvent
import com.pribevel.images.PurchaseManager
import com.pribevel.managers.adsManager.AdsManager
import com.pribevel.utils.CrashLogger
import com.pribevel.utils.extensions.applyAspectRatio
import com.pribevel.utils.extensions.beginLayoutTransition
import com.pribevel.utils.extensions.fadeView
import com.pribevel.utils.extensions.navigateSafe
import com.pribevel.utils.extensions.navigateSafeToDirections
import com.pribevel.utils.extensions.shakeView
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

@AndroidEntryPoint
class QuestionFragment : QuestionHiltBase<FragmentQuestionBinding>(),
	BlocksKeyboardLayout.KeyboardCallback,
	HelpsLayout.HelpsViewCallback,
	TapsView.TapCallback,
	SolvedBtnsLayout.ViewCallback {
	
	@Inject
	lateinit var purchaseManager: PurchaseManager
	
	@Inject
	override lateinit var adsManager: AdsManager
	
	/**
	 * Supplies topicId, levelNum, questionNum and totalQuestions, which are used for the header
	 * and for navigating to the next question.
	 */
	private val navArgs by navArgs<QuestionFragmentArgs>()
	
	override val viewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentQuestionBinding
		get() = FragmentQuestionBinding::inflate
	
	override val questionViewModel by viewModels<QuestionViewModel>()
	
	private val mainSharedViewModel by activityViewModels<MainSharedViewModel>()
	
	override val premiumManager
		get() = purchaseManager
	
	override val currentFragmentId: Int
		get() = R.id.questionFragment
	
	/**
	 * The subtitle is formatted with Locale.ENGLISH, so the question position and total use
	 * English-locale digits whatever the device locale is.
	 */
	override val headerItem: HeaderItem
		get() = HeaderItem.createSimpleHeaderWithSubTitle(
			title = getString(R.string.level, navArgs.levelNum),
			subTitle = String.format(
				Locale.ENGLISH,
				getString(R.string.question_index),
				navArgs.questionNum,
				navArgs.totalQuestions
			),
			titleTextColor = ContextCompat.getColor(requireContext(), R.color.header_components_color)
		)
	
	override fun subscribeToViewModel() {
		super.subscribeToViewModel()
		
		// The collection starts each time the view lifecycle reaches RESUMED and is cancelled when
		// the lifecycle drops below it, so no event is handled while the screen is paused.
		viewLifecycleOwner.addRepeatingJob(Lifecycle.State.RESUMED) {
			questionViewModel.events.collect { event ->
				
				when (event) {
					is ViewModelEvent.InitComplete -> {
						CrashLogger.logMessage("QuestionFragment-> InitComplete")
						
						initComplete(
							event.questionModel,
							event.shouldShowBonusAdButton,
							event.isAllQuestionSolvedInLevel,
							event.isFirstQuestionInGame
						)
					}
					
					is ViewModelEvent.OnQuestionSolved -> {
						initOnSolvedLayout(
							event.questionModel,
							event.shouldShowBonusAdButton,
							event.isAllQuestionSolvedInLevel
						)
						
						// The activity-scoped model outlives this fragment, so the solved topic
						// and level are reported there as well as to the local view model.
						mainSharedViewModel.onQuestionSolved(
							topicId = event.questionModel.topicId,
							levelNum = event.questionModel.levelNum
						)
					}
					
					is ViewModelEvent.OnNextQuestion -> {
						// Navigates to this same screen with a new question id and position,
						// keeping the topic and level from the current arguments; the current
						// destination id is passed along to the safe-navigation helper.
						val directions = QuestionFragmentDirections.actionQuestionFragmentSelf(
							navArgs.topicId,
							navArgs.levelNum,
							event.nextQuestionId,
							event.nextQuestionPos,
							event.totalQuestionsCount
						)
						navigateSafeToDirections(directions, R.id.questionFragment)
					}
					
					is ViewModelEvent.UpdateLoader -> {
						CrashLogger.logMessage("QuestionFragment-> UpdateLoader: shouldShow: ${event.shouldShow}")
						binding.loaderView.visibility = if (event.shouldShow) View.VISIBLE else View.GONE
					}
					
					is ViewModelEvent.OnShareQuestion -> {
						binding.questionImageLayout.shareQuestion(event.eSharePlatform)
					}
					
					ViewModelEvent.OnWrongAnswer -> {
						// Shakes the question card for 500 ms while the keyboard shows its own
						// wrong-answer reaction.
						binding.cvQuestion.shakeView(500L)
						binding.blocksKeyboardLayout.onWrongAnswer()
					}
					
					ViewModelEvent.RemoveLettersHintUsed -> {
						binding.blocksKeyboardLayout.removeLetters()
					}
					
					ViewModelEvent.RevealAnswerHintUsed -> {
						binding.blocksKeyboardLayout.revealAnswer()
					}
					
					ViewModelEvent.RevealLetterHintUsed -> {
						binding.blocksKeyboardLayout.revealLetter()
					}
					
					ViewModelEvent.ZoomOutHintUsed -> {
						// Waits 500 ms before resetting the image zoom, and the reset runs on the
						// main dispatcher; the coroutine uses the fragment's lifecycleScope, not
						// the view's.
						lifecycleScope.launch {
							delay(500)
							launch(Dispatchers.Main) {
								binding.questionImageLayout.resetZoom()
							}
						}
					}
					
					is ViewModelEvent.ShowHintsDialog -> {
						navigateSafe(
							R.id.action_global_chooseHintDialogFragment,
							currentFragmentId,
							event.args
						)
					}
					
					ViewModelEvent.EventShowLevelCompleted -> {
						// The back press goes through the dispatcher callback registered in
						// onCreate while that callback is still enabled, so the view model decides
						// where to go.
						activity?.onBackPressed()
					}
					
					ViewModelEvent.EventShowInterstitial -> {
						adsManager.showInterstitialAd()
					}
					
					is ViewModelEvent.ShowRewardedAd -> {
						adsManager.showRewardedAd(event.rewardVideoData)
					}
					
					is ViewModelEvent.OnTapFree -> {
						binding.tapsView.setTapFree(event.tapNum)
					}
				}
			}
		}
		
		viewLifecycleOwner.addRepeatingJob(Lifecycle.State.RESUMED) {
			// Only the bonus-rewarded-ad-closed event is forwarded, with its rewarded flag and
			// amount; every other ad event is ignored.
			adsManager.adsEventFlow.collect { event ->
				if (event is AdsManager.AdsEvent.OnBonusRewardedAdClosed) {
					questionViewModel.onRewardCollected(event.isRewarded, event.rewardAmount)
				}
			}
		}
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		CrashLogger.logMessage("QuestionFragment-> onCreate")
		
		// The callback is registered with this fragment as its owner, before super.onCreate. On
		// the first press it disables itself and hands the current destination to the view model.
		// After that, back presses go to the next enabled callback or to the default behaviour.
		activity?.onBackPressedDispatcher?.addCallback(
			this,
			object : OnBackPressedCallback(true) {
				override fun handleOnBackPressed() {
					CrashLogger.logMessage("handleOnBackPressed, isEnabled -> $isEnabled")
					isEnabled = false
					questionViewModel.navigate(findNavController().currentDestination)
				}
			}
		)
		super.onCreate(savedInstanceState)
	}
	
	private fun initComplete(
		questionModel: QuestionModel,
		shouldShowBonusAdButton: Boolean,
		isAllQuestionSolvedInLevel: Boolean,
		isFirstQuestionInGame: Boolean
	) {
		// status 2: the question is already solved
		if (questionModel.status == QuestionModel.STATUS_SOLVED) {
			// A question that is already solved opens with the same dimmed overlay that the solve
			// transition ends with.
			binding.viewDark.root.fadeView(0f, 0.7f, 500, 0)
		}
		
		// Listen for the hint chosen in the hints dialog
		try {
			// getBackStackEntry throws if the destination is not on the back stack; that case is
			// caught and logged, and the rest of the setup still runs.
			val backStackEntry = findNavController().getBackStackEntry(currentFragmentId)
			val observer = NavigationResultObserver(backStackEntry, "hint", this)
			// This observer is on the back stack entry's lifecycle, which outlives the fragment's
			// view. Removing it on the view's ON_DESTROY means a torn-down view does not leave
			// behind an observer that still holds this fragment, while a view that was only
			// stopped still gets the hint.
			backStackEntry.lifecycle.addObserver(observer)
			viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
				override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
					if (event == Lifecycle.Event.ON_DESTROY) {
						backStackEntry.lifecycle.removeObserver(observer)
					}
				}
			})
		} catch (e: Exception) {
			Log.d(
				"PribevelLog",
				"FragmentExtensions -> getNavigationDialogResult-> ERROR: " + e.message
			)
			e.printStackTrace()
		}
		// The answer or keyboard is set up right away, while the image card waits for layout.
		showAnswer(questionModel, shouldShowBonusAdButton, isAllQuestionSolvedInLevel, isFirstQuestionInGame)
		addLayoutListener(questionModel, isFirstQuestionInGame)
	}
	
	private fun addLayoutListener(questionModel: QuestionModel, isFirstQuestionInGame: Boolean) {
		// The card stays invisible until the first global layout, when the top container has its
		// measured size. The listener removes itself first, so the setup runs only once.
		binding.cvQuestion.visibility = View.INVISIBLE
		val progressColor = ContextCompat.getColor(requireContext(), R.color.dark_gray)
		val layoutTopParent: View = binding.layoutTopParent
		layoutTopParent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
			override fun onGlobalLayout() {
				layoutTopParent.viewTreeObserver.removeOnGlobalLayoutListener(this)
				// The share bar and the tap overlay are shown only for unsolved questions; the
				// category and the image are set up in both cases.
				if (questionModel.status != QuestionModel.STATUS_SOLVED) {
					showShareLayout(isFirstQuestionInGame)
					initTapImage(questionModel)
				}
				setupCategory(questionModel)
				initQuestionCv(questionModel, progressColor)
			}
		})
	}
	
	private fun setupCategory(questionModel: QuestionModel) {
		val catName = questionModel.category
		// An empty category hides the whole category row.
		if (catName.isEmpty()) {
			binding.categoryLayout.visibility = View.GONE
		} else {
			binding.categoryLayout.visibility = View.VISIBLE
			binding.categoryLayout.setCategory(catName)
		}
	}
	
	private fun showShareLayout(isFirstQuestionInGame: Boolean) {
		binding.shareLayout.visibility = View.VISIBLE
		binding.shareLayout.setup(isFirstQuestionInGame, this)
	}
	
	private fun initTapImage(questionModel: QuestionModel) {
		if (questionModel.questionImageType == EQuestionImageType.TYPE_TAP) {
			binding.tapsView.visibility = View.VISIBLE
			binding.tapsView.setup(questionModel)
		} else {
			binding.tapsView.visibility = View.GONE
		}
	}
	
	private fun showAnswer(
		questionModel: QuestionModel,
		shouldShowBonusAdButton: Boolean,
		isAllQuestionSolvedInLevel: Boolean,
		isFirstQuestionInGame: Boolean
	) {
		// A solved question gets no keyboard: its answer text fades in, together with the solved
		// buttons. An unsolved one gets the keyboard, which is given the default ad-container
		// height.
		if (questionModel.status == QuestionModel.STATUS_SOLVED) {
			binding.blocksKeyboardLayout.visibility = View.GONE
			showAnswerView(isAllQuestionSolvedInLevel, shouldShowBonusAdButton)
			binding.tvAnswer.fadeView(0f, 1f, 1000, 500)
			binding.tvAnswer.text = questionModel.answerTxt
		} else {
			binding.blocksKeyboardLayout.visibility = View.VISIBLE
			
			val height = resources.getDimensionPixelOffset(R.dimen.ad_view_container_default_height)
			binding.blocksKeyboardLayout.setup(questionModel, height, isFirstQuestionInGame, this)
		}
	}
	
	override fun onResume() {
		super.onResume()
		// Runs on every resume, not only on the first display.
		questionViewModel.onScreenShown()
	}
	
	private fun onQuestionClicked(questionModel: QuestionModel, view: View) {
		// Opens the question dialog through the app navigator, using the host activity.
		AppNavigator.showQuestionDialog(requireActivity(), questionModel)
	}
	
	private fun initQuestionCv(questionModel: QuestionModel, progressColor: Int) {
		binding.cvQuestion.visibility = View.VISIBLE
		
		// The aspect ratio is applied against the top container before the image is loaded into
		// the card.
		binding.cvQuestion.applyAspectRatio(binding.layoutTopParent, questionModel.questionImageType)
		
		CrashLogger.logMessage(
			"QuestionFragment-> initQuestionCv-> image width: ${binding.cvQuestion.width}, image height: ${binding.cvQuestion.height}"
		)
		
		binding.questionImageLayout.showQuestion(
			question = questionModel,
			eQuestionImagePlace = QuestionImageLayout.QuestionImagePlace.QUESTION,
			progressColor = progressColor,
			scaleType = 1,
			tapCallback = this
		)
		
		// Normal, zoom and emoji images open the question dialog on click. Tap images leave the
		// card unclickable, and taps are reported through the tapCallback passed to showQuestion.
		// Any other type keeps the card's current click state.
		when (questionModel.questionImageType) {
			EQuestionImageType.TYPE_NORMAL -> {
				binding.cvQuestion.isClickable = true
				binding.cvQuestion.setOnClickListener { view ->
					onQuestionClicked(questionModel, view)
				}
			}
			EQuestionImageType.TYPE_TAP -> binding.cvQuestion.isClickable = false
			EQuestionImageType.TYPE_ZOOM -> {
				binding.cvQuestion.isClickable = true
				binding.cvQuestion.setOnClickListener { view ->
					onQuestionClicked(questionModel, view)
				}
			}
			EQuestionImageType.TYPE_EMOJI -> {
				binding.cvQuestion.isClickable = true
				binding.cvQuestion.setOnClickListener { view ->
					onQuestionClicked(questionModel, view)
				}
			}
			else -> {}
		}
	}
	
	private fun initOnSolvedLayout(
		questionModel: QuestionModel,
		shouldShowBonusAdButton: Boolean,
		isAllQuestionSolvedInLevel: Boolean
	) {
		CrashLogger.logMessage("QuestionFragment-> initOnSolvedLayout")
		
		// Starts a 500 ms layout transition on the top container, so the visibility changes that
		// follow are animated. The keyboard fades out in 200 ms, and the answer fades in over 1000
		// ms after a 500 ms delay.
		binding.layoutTopParent.beginLayoutTransition(transitionDuration = 500)
		binding.shareLayout.visibility = View.GONE
		binding.questionImageLayout.hideQuestion(duration = 1000)
		binding.tapsView.visibility = View.GONE
		binding.blocksKeyboardLayout.fadeView(1f, 0f, 200, 0)
		
		binding.tvAnswer.fadeView(0f, 1f, 1000, 500)
		binding.tvAnswer.text = questionModel.answerTxt
		
		binding.viewDark.root.fadeView(0f, 0.7f, 500, 0)
		showAnswerView(isAllQuestionSolvedInLevel, shouldShowBonusAdButton)
	}
	
	private fun showAnswerView(isAllQuestionSolvedInLevel: Boolean, shouldShowBonusAdButton: Boolean) {
		// The back button is offered only when the whole level is solved, and the video button
		// only when the bonus ad is allowed.
		binding.solvedBtnsLayout.visibility = View.VISIBLE
		binding.solvedBtnsLayout.setup(
			viewCallback = this,
			showBack = isAllQuestionSolvedInLevel,
			showVideo = shouldShowBonusAdButton
		)
	}
	
	override fun onCorrectAnswer() {
		// A correct keyboard answer reports the question as solved, passing true.
		questionViewModel.onQuestionSolved(true)
	}
	
	override fun onWrongAnswer() {
		questionViewModel.onWrongAnswer()
	}
	
	override fun onTapHint() {
		questionViewModel.onTapHintClicked()
	}
	
	override fun onNext() {
		// Requests the next question after the solved screen; onNoThanks takes the same path.
		questionViewModel.onNextQuestionRequested()
	}
	
	override fun onBack() {
		questionViewModel.onBackClicked()
	}
	
	override fun onSkipClicked() {
		// Skipping asks the view model to show the next question immediately, not through the
		// solved-screen request.
		questionViewModel.showNextQuestionNow()
	}
	
	override fun onHintsClicked() {
		// The hints button and the share bar's more button both open the hints dialog through the
		// view model.
		questionViewModel.showHintsDialog()
	}
	
	override fun onCloseClick() {
		// Closing only hides the share bar; the view model is not told.
		binding.shareLayout.visibility = View.GONE
	}
	
	override fun onMoreClick() {
		questionViewModel.showHintsDialog()
	}
	
	override fun onTapFree(tapNum: Int) {
		// The tap view's free-tap count goes to the view model, which can send an OnTapFree event
		// back to mark a tap on the view.
		questionViewModel.onTapFreeCountChanged(tapNum)
	}
	
	override fun onWhatsAppClick() {
		questionViewModel.onShareClicked(ESharePlatform.WHATSAPP)
	}
	
	override fun onInstagramClick() {
		questionViewModel.onShareClicked(ESharePlatform.INSTAGRAM)
	}
	
	override fun onLineClick() {
		questionViewModel.onShareClicked(ESharePlatform.LINE)
	}
	
	override fun onWatchVideo() {
		questionViewModel.onBonusVideoRequested()
	}
	
	override fun onNoThanks() {
		questionViewModel.onNextQuestionRequested()
	}
	
	override fun initViews() {
		// Starts the view model's loading; its result arrives as InitComplete in the event
		// collector.
		questionViewModel.init()
	}
	
	override fun onPause() {
		super.onPause()
		// The view model is told after the base pause handling has run.
		questionViewModel.onFragmentPause()
	}
	
	/**
	 * Reads the result stored under key on each ON_RESUME of the back stack entry. The key is
	 * removed before the hint is applied, so the same result is not handled again on a later
	 * resume. Null values are dropped, and any other value is cast to EHint and passed to the view
	 * model.
	 */
	private class NavigationResultObserver(
		private val entry: NavBackStackEntry,
		private val key: String,
		private val fragment: QuestionFragment
	) : LifecycleEventObserver {
		override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
			if (event == Lifecycle.Event.ON_RESUME && entry.savedStateHandle.contains(key)) {
				val value = entry.savedStateHandle.get<Any>(key)
				entry.savedStateHandle.remove<Any>(key)
				if (value != null) {
					fragment.questionViewModel.onHintClicked(value as EHint)
				}
			}
		}
	}
}
