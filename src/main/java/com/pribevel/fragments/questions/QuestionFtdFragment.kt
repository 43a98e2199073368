/*
 * Runs one question screen. It asks the view model to load data, then renders whatever the view
 * model reports on its event flow, and passes taps from its custom layouts back to the view model.
 * Once loading is done, the question status picks the board, the fail layout or the finish layout;
 * solving and failing then move between these with fades. Rewarded-ad results from the ads
 * manager, and hints picked in a dialog and returned through the back-stack saved state, also go
 * to the view model. Moving to another question navigates to this same destination with new
 * arguments.
 */
package com.pribevel.fragments.questions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.addRepeatingJob
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.pribevel.activities.MainSharedViewModel
import com.pribevel.billing.IPurchaseManager
import com.pribevel.customViews.FtdLayout
import com.pribevel.customViews.HelpsFtdLayout
import com.pribevel.customViews.QuestionFtdFailLayout
import com.pribevel.customViews.SolvedBtnsLayout
import com.pribevel.databinding.FragmentQuestionFtdBinding
import com.pribevel.dataClasses.HeaderItem
import com.pribevel.dataClasses.HintsDialogData
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EHint
import com.pribevel.enums.ETopicType
import com.pribevel.fragments.questions.QuestionFtdViewModel.QuestionEvent
import com.pribevel.managers.adsManager.AdsManager
import com.pribevel.utils.extensions.navigateSafe
import com.pribevel.utils.extensions.navigateSafeToDirections
import com.pribevel.utils.AppUtils
import com.pribevel.utils.CrashLogger
import com.pribevel.utils.extensions.fadeView
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Implements four layout callback interfaces, so the board, the helps bar, the finish buttons and
 * the fail layout can each take this fragment as their callback. Most callback methods just
 * delegate to the view model.
 */
class QuestionFtdFragment :
    QuestionFtdHiltBase<FragmentQuestionFtdBinding>(),
    HelpsFtdLayout.FtdViewCallback,
    FtdLayout.ViewCallback,
    SolvedBtnsLayout.ViewCallback,
    QuestionFtdFailLayout.FailViewCallback {

    /**
     * Topic and level are passed on unchanged to the next question. The question number and total
     * fill the header subtitle, and the number is also passed with the rewarded-ad result.
     */
    private val navArgs: QuestionFtdFragmentArgs by navArgs<QuestionFtdFragmentArgs>()

    @Inject
    lateinit var purchaseManager: IPurchaseManager

    @Inject
    lateinit var adsManager: AdsManager

    /**
     * Scoped to this fragment, while mainSharedViewModel is scoped to the activity and is used
     * here only to refresh the header.
     */
    private val questionViewModel: QuestionFtdViewModel by viewModels()

    private val mainSharedViewModel: MainSharedViewModel by activityViewModels()

    override val currentFragmentId: Int
        get() = R.id.questionFtdFragment

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentQuestionFtdBinding
        get() = FragmentQuestionFtdBinding::inflate

    override fun provideAdsManager(): AdsManager {
        return adsManager
    }

    override fun providePurchaseManager(): IPurchaseManager {
        return purchaseManager
    }

    override fun provideViewModel(): QuestionFtdViewModel {
        return questionViewModel
    }

    /**
     * Data loading starts first, and its completion arrives later as InitComplete on the event
     * flow. This must run while the view exists, because observeChosenHint uses
     * viewLifecycleOwner.
     */
    override fun initialize() {
        questionViewModel.initData()
        observeChosenHint()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Back press is handed to the view model once, then the callback disables itself
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                CrashLogger.logMessage(javaClass.simpleName + "-> handleOnBackPressed: isEnabled: " + isEnabled)
                // Disabling before navigating means a later onBackPressed call, including the one
                // made for the Back event, goes to the next handler instead of coming back here.
                isEnabled = false
                questionViewModel.navigate(findNavController().currentDestination)
            }
        })
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        questionViewModel.onScreenShown()
    }

    override fun onPause() {
        super.onPause()
        questionViewModel.onFragmentPause()
    }

    override fun subscribeToViewModel() {
        super.subscribeToViewModel()
        // Each collector runs only while the view is RESUMED. It is cancelled when the view pauses
        // and started again when it resumes.
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.RESUMED) {
            adsManager.adsEventFlow.collect { event ->
                if (event is AdsManager.AdsEvent.OnBonusRewardedAdClosed) {
                    // Only the closed event of the bonus video is acted on here. The question
                    // number from the navigation arguments is the index of the next question.
                    questionViewModel.onRewardedAdResult(
                        event.isRewarded,
                        event.rewardAmount,
                        navArgs.questionNum
                    )
                }
            }
        }
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.RESUMED) {
            questionViewModel.events.collect { event -> handleEvent(event) }
        }
    }

    /**
     * Runs on the main thread inside the resumed collector, so touching the binding here is done
     * only while the view exists.
     */
    private fun handleEvent(event: QuestionEvent) {
        when (event) {
            // Goes through the activity's back dispatcher, so while this fragment's callback is
            // still enabled, that callback is what handles it.
            QuestionEvent.Back -> requireActivity().onBackPressed()
            is QuestionEvent.OnNextQuestion -> {
                navigateToNextQuestion(
                    event.nextQuestionId,
                    event.nextQuestionPos,
                    event.totalQuestionsCount
                )
            }
            QuestionEvent.InitComplete -> initComplete()
            is QuestionEvent.LivesChanged -> {
                binding.layoutHelpsFtd.setProgress(event.livesAmount, event.maxLives)
            }
            // The fail layout fades in over 1000 ms. It is told whether this is the last question.
            QuestionEvent.QuestionFailed -> {
                fadeView(binding.layoutQuestionFtdFail, from = 0f, to = 1f, duration = 1000, delay = 0)
                binding.layoutQuestionFtdFail.bind(this, questionViewModel.isLastQuestion)
            }
            is QuestionEvent.QuestionSolved -> onQuestionSolved()
            QuestionEvent.ShowFtd -> binding.layoutHelpsFtd.showPoints()
            is QuestionEvent.ShowRewardVideo ->
                adsManager.showRewardedAd(event.rewardVideoData)
            is QuestionEvent.RestartQuestion -> {
                fadeView(binding.layoutQuestionFtdFail, from = 1f, to = 0f, duration = 500, delay = 0)
                binding.layoutHelpsFtd.setProgress(
                    questionViewModel.livesLeft,
                    questionViewModel.maxLives
                )
                initLayout()
            }
            is QuestionEvent.Visibility -> {
                // Both the board and the helps bar fade together over 500 ms, in when true and out
                // when false.
                if (event.visibility) {
                    fadeView(binding.layoutFtd, from = 0f, to = 1f, duration = 500, delay = 0)
                    fadeView(binding.layoutHelpsFtd, from = 0f, to = 1f, duration = 500, delay = 0)
                } else {
                    fadeView(binding.layoutFtd, from = 1f, to = 0f, duration = 500, delay = 0)
                    fadeView(binding.layoutHelpsFtd, from = 1f, to = 0f, duration = 500, delay = 0)
                }
            }
            is QuestionEvent.RevealDifference -> binding.layoutFtd.revealDifference(event.hint)
            QuestionEvent.DisableTouch -> binding.layoutFtd.disableTouch()
            QuestionEvent.EnableTouch -> binding.layoutFtd.enableTouch()
        }
    }

    private fun initComplete() {
        CrashLogger.logMessage("QuestionFtdFragment-> initComplete-> status: "
            + questionViewModel.questionStatus)
        // FAILED and SOLVED show their end layouts at once, with no fade, and UNSOLVED sets up the
        // board. Any other value leaves the screen as it is.
        when (questionViewModel.questionStatus) {
            QuestionFtdViewModel.QuestionStatus.FAILED -> showFailedLayout()
            QuestionFtdViewModel.QuestionStatus.SOLVED -> showSolvedLayout()
            QuestionFtdViewModel.QuestionStatus.UNSOLVED -> initLayout()
            else -> {
            }
        }
    }

    /**
     * Switches layouts instantly. INVISIBLE keeps the hidden layouts' space, so the fail layout
     * does not shift the rest.
     */
    private fun showFailedLayout() {
        binding.layoutFtd.visibility = View.INVISIBLE
        binding.layoutHelpsFtd.visibility = View.INVISIBLE
        binding.layoutQuestionFtdFail.visibility = View.VISIBLE
        binding.layoutQuestionFtdFail.bind(this, questionViewModel.isLastQuestion)
    }

    /**
     * Fades both layouts in from 0 even if they are already shown, then gives the board its
     * question and database type code. The helps bar gets the question, fruit and current lives
     * out of the maximum.
     */
    private fun initLayout() {
        CrashLogger.logMessage("QuestionFtdFragment-> initLayout")
        fadeView(
            binding.layoutFtd,
            from = 0f,
            to = 1f,
            duration = 500,
            delay = 0
        )
        fadeView(
            binding.layoutHelpsFtd,
            from = 0f,
            to = 1f,
            duration = 500,
            delay = 0
        )
        binding.layoutFtd.setup(
            question = questionViewModel.question,
            dbTypeCode = questionViewModel.dbTypeCode,
            viewCallback = this
        )
        binding.layoutHelpsFtd.bind(
            question = questionViewModel.question,
            fruit = questionViewModel.fruit,
            progress = questionViewModel.livesLeft,
            max = questionViewModel.maxLives,
            viewCallback = this
        )
    }

    /**
     * Same instant switch as showFailedLayout, but to the finish layout. The finish layout also
     * gets the question and whether a bonus-ad button should appear.
     */
    private fun showSolvedLayout() {
        binding.layoutFtd.visibility = View.INVISIBLE
        binding.layoutHelpsFtd.visibility = View.INVISIBLE
        binding.layoutQuestionFtdFinish.visibility = View.VISIBLE
        binding.layoutQuestionFtdFinish.bind(
            questionViewModel.question,
            this,
            questionViewModel.isLastQuestion,
            questionViewModel.shouldShowBonusAdButton
        )
    }

    /**
     * Navigates to this destination again, keeping topic and level and passing the next question's
     * id, position and the total. This destination's id is passed as the second argument.
     */
    private fun navigateToNextQuestion(nextQuestionId: Int, nextQuestionPos: Int, totalQuestionsCount: Int) {
        navigateSafeToDirections(
            QuestionFtdFragmentDirections.actionQuestionFtdFragmentSelf(
                navArgs.topicId,
                navArgs.levelNum,
                nextQuestionId,
                nextQuestionPos,
                totalQuestionsCount
            ),
            R.id.questionFtdFragment
        )
    }

    /**
     * Points are shown at once, before the delayed sequence below starts.
     */
    private fun onQuestionSolved() {
        this.binding.layoutHelpsFtd.showPoints()
        // Sequence: the screen is blocked, the finished board stays visible for 1000 ms, and both
        // layouts fade out over 500 ms. A 500 ms wait lets that fade end before the finish layout
        // fades in and is bound. Only then is input unblocked, about 1500 ms after the start, or
        // at once when the view is destroyed before that.
        viewLifecycleOwner.lifecycleScope.launch {
            getBaseActivitySharedViewModel().blockScreen(true)
            try {
                delay(1000)
                fadeView(
                    view = binding.layoutFtd,
                    from = 1f,
                    to = 0f,
                    duration = 500,
                    delay = 0
                )
                fadeView(
                    view = binding.layoutHelpsFtd,
                    from = 1f,
                    to = 0f,
                    duration = 500,
                    delay = 0
                )
                delay(500)
                fadeView(
                    view = binding.layoutQuestionFtdFinish,
                    from = 0f,
                    to = 1f,
                    duration = 500,
                    delay = 0
                )
                // Read after the delays, so it reflects the view model's question at bind time.
                val model = questionViewModel.question
                binding.layoutQuestionFtdFinish.bind(model,
                    this@QuestionFtdFragment,
                    questionViewModel.isLastQuestion,
                    questionViewModel.shouldShowBonusAdButton)
            } finally {
                getBaseActivitySharedViewModel().blockScreen(false)
            }
        }
        // launch returns without waiting, so the header is refreshed right away, about 1500 ms
        // before the finish layout is bound.
        mainSharedViewModel.updateHeader(navArgs.topicId, questionViewModel.question.levelNum)
    }

    override fun onPrimaryClick() {
        // A primary click asks for the same hint as picking REVEAL_ONE_DIFFERENCE in the dialog.
        questionViewModel.onHintSelected(EHint.REVEAL_ONE_DIFFERENCE)
    }

    override fun onLongClick() {
        questionViewModel.onRevealAnswerClicked()
    }

    override fun onInfoClick() {
        // The hints dialog of a find-the-difference question; the hint comes back under "hint".
        val hintsDialogData = HintsDialogData(ETopicType.TYPE_FTD, questionViewModel.question.questionImageType)
        // The dialog is opened through a global action, with the data under the key
        // "hintsDialogData".
        navigateSafe(R.id.action_global_chooseHintDialogFragment, currentFragmentId, bundleOf("hintsDialogData" to hintsDialogData))
    }

    private fun observeChosenHint() {
        // Uses this destination's own back-stack entry, which is where the dialog's result is read
        // back from.
        val savedStateHandle = findNavController().getBackStackEntry(currentFragmentId).savedStateHandle
        savedStateHandle.getLiveData<EHint>("hint").observe(viewLifecycleOwner) { hint ->
            if (hint != null) {
                // The key is removed before the hint is handled. LiveData would otherwise hand the
                // same value to a new observer after the view is recreated and apply the hint
                // twice. Null values are skipped.
                savedStateHandle.remove<EHint>("hint")
                questionViewModel.onHintSelected(hint)
            }
        }
    }

    override fun onPointFound() {
        questionViewModel.onCorrectAnswer()
    }

    override fun onWrongTap() {
        questionViewModel.onWrongClicked()
    }

    /**
     * Tapping a spot that is already found only replays the correct sound and costs no life.
     */
    override fun onAlreadyFoundTap() {
        questionViewModel.playCorrectSound()
    }

    override fun onWatchVideo() {
        questionViewModel.onWatchRewardedAd()
    }

    override fun onNoThanks() {
        questionViewModel.onNoThanksClicked()
    }

    /**
     * Back on the fail layout and home on the finish buttons both end in onDismissDialog.
     */
    override fun onBack() {
        questionViewModel.onDismissDialog()
    }

    /**
     * Continues to the next question; any move there comes back as an OnNextQuestion event.
     */
    override fun onNext() {
        questionViewModel.continueQuestion()
    }

    override fun onHomeClick() {
        questionViewModel.onDismissDialog()
    }

    override fun onRetryClick() {
        // The view model restarts the question and answers with a RestartQuestion event, which
        // resets the layouts.
        questionViewModel.restartQuestion()
    }

    /**
     * Formats with Locale.ENGLISH so the digits look the same in every locale. For example,
     * question 3 of 10 fills the two placeholders of question_index with 3 and 10.
     */
    override fun onCreateHeader(): HeaderItem {
        val subtitle =
            String.format(
                Locale.ENGLISH,
                getString(R.string.question_index),
                navArgs.questionNum,
                navArgs.totalQuestions
            )
        return HeaderItem.createSimpleHeaderWithSubTitle(
            getString(R.string.level, navArgs.levelNum),
            subtitle,
            ContextCompat.getColor(requireContext(), R.color.header_components_color)
        )
    }

    /**
     * Shows the current lives and the maximum as a toast, for example 2 and 3 in lives_count_txt.
     */
    override fun onLivesText() {
        AppUtils.showToast(
            context,
            getString(
                R.string.lives_count_txt,
                questionViewModel.livesLeft,
                questionViewModel.maxLives
            )
        )
    }
}
