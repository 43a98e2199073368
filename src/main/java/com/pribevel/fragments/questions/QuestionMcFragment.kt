/*
 * Shows one multiple-choice question of a level and drives its screen from view-model events. The
 * current question, its index and whether it is the last one come from the activity-scoped game
 * session and are handed to a fragment-scoped view model. That view model answers with events that
 * draw the image card and answer list, apply hints, score correct answers, and move on to the next
 * question or the level finish dialog. Each next question navigates to a fresh instance of this
 * destination, so the session view model is what carries the index and score between them. Results
 * from the hint dialog and the level finish dialog come back through this back stack entry's saved
 * state handle and are read when the entry resumes.
 */
package com.pribevel.fragments.questions

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.addRepeatingJob
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.pribevel.activities.MainSharedViewModel
import com.pribevel.adapters.AnswersAdapter
import com.pribevel.appcore.AppNavigator
import com.pribevel.customViews.HelpsLayout
import com.pribevel.customViews.QuestionImageLayout.QuestionImagePlace
import com.pribevel.customViews.TapsView
import com.pribevel.dataClasses.HeaderItem
import com.pribevel.dataClasses.callbacks.LevelMcFinishDialogCallback
import com.pribevel.databinding.FragmentQuestionMcBinding
import com.pribevel.db.models.QuestionModel
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EHint
import com.pribevel.enums.EQuestionImageType
import com.pribevel.enums.ESharePlatform
import com.pribevel.fragments.levels.McGameSessionViewModel
import com.pribevel.fragments.questions.QuestionMcViewModel.QuestionMcEvent
import com.pribevel.images.PurchaseManager
import com.pribevel.items.ListItem
import com.pribevel.managers.adsManager.AdsManager
import com.pribevel.utils.QuitDialogHelper
import com.pribevel.utils.extensions.applyAspectRatio
import com.pribevel.utils.extensions.navigateSafe
import com.pribevel.utils.extensions.navigateSafeToDirections
import com.pribevel.utils.extensions.shakeView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.util.Locale
import javax.inject.Inject

/**
 * Hilt injects the fields below before onCreate runs. The helps bar, the answers adapter and the
 * tap view each report clicks back through the interfaces this class implements.
 */
@AndroidEntryPoint
class QuestionMcFragment : QuestionMcHiltBase<FragmentQuestionMcBinding>(),
    HelpsLayout.HelpsViewCallback,
    AnswersAdapter.Listener,
    TapsView.TapCallback {

    /**
     * Overrides the base class property, so code in the base class uses the same injected
     * instance.
     */
    @Inject
    override lateinit var adsManager: AdsManager
    @Inject
    lateinit var purchaseManager: PurchaseManager
    /**
     * The topicId and levelNum arguments are passed unchanged to every next-question navigation
     * and to the last-try update on quitting.
     */
    private val navArgs by navArgs<QuestionMcFragmentArgs>()
    /**
     * Fragment-scoped, so each question instance gets a new view model, while the two
     * activity-scoped view models below outlive the question instances.
     */
    override val questionViewModel by viewModels<QuestionMcViewModel>()
    private val sharedViewModel by activityViewModels<MainSharedViewModel>()
    private val gameSessionViewModel by activityViewModels<McGameSessionViewModel>()
    /**
     * Stays null until the answers layout has been measured, so the adapter calls made from events
     * are skipped until then.
     */
    private var answersAdapter: AnswersAdapter? = null

    override val viewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentQuestionMcBinding get() = FragmentQuestionMcBinding::inflate
    override val currentFragmentId: Int get() = R.id.questionMcFragment
    override val premiumManager: PurchaseManager get() = purchaseManager
    /**
     * The session index is zero-based and is shown one-based: index 0 of 10 questions fills the
     * question_index format with 1 and 10. Locale.ENGLISH fixes how the numbers are formatted.
     */
    override val headerItem: HeaderItem get() = HeaderItem.createSimpleHeaderWithSubTitle(
        getString(R.string.level, navArgs.levelNum),
        String.format(Locale.ENGLISH, getString(R.string.question_index), gameSessionViewModel.getCurrentQuestionIndex() + 1, gameSessionViewModel.getQuestionCount()),
        ContextCompat.getColor(requireContext(), R.color.header_components_color)
    )

    override fun initViews() {
        questionViewModel.initBasicData(
            args = navArgs,
            question = gameSessionViewModel.getCurrentQuestion(),
            questionIndex = gameSessionViewModel.getCurrentQuestionIndex(),
            isLastQuestion = gameSessionViewModel.isLastQuestion()
        )

        binding.helpsLayout.setup(hideClose = false, viewCallback = this)
        // Picks up the hint chosen in the hint dialog once this back stack entry resumes
        try {
            // getBackStackEntry throws if the destination is not on the back stack, which the
            // catch below only logs.
            val backStackEntry = findNavController().getBackStackEntry(currentFragmentId)
            // Observes the back stack entry rather than the view, so it fires when the hint dialog
            // closes and this entry resumes again.
            val observer = LifecycleEventObserver { _, lifecycleEvent ->
                if (lifecycleEvent == Lifecycle.Event.ON_RESUME && backStackEntry.savedStateHandle.contains("hint")) {
                    val hint = backStackEntry.savedStateHandle.get<EHint>("hint")
                    // The key is removed after reading so that a later resume does not apply the
                    // same hint twice.
                    backStackEntry.savedStateHandle.remove<EHint>("hint")
                    if (hint != null) {
                        questionViewModel.onHintClicked(hint)
                    }
                }
            }
            backStackEntry.lifecycle.addObserver(observer)
            // Ties removal of the entry observer to the view's destruction, so an old view's
            // observer does not stay on the entry.
            viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, lifecycleEvent ->
                if (lifecycleEvent == Lifecycle.Event.ON_DESTROY) {
                    backStackEntry.lifecycle.removeObserver(observer)
                }
            })
        } catch (e: Exception) {
            Log.d("PribevelLog", "FragmentExtensions -> getNavigationDialogResult-> ERROR: ${e.message}")
            e.printStackTrace()
        }
    }

    override fun subscribeToViewModel() {
        super.subscribeToViewModel()
        // Collection runs only while the view is RESUMED and is cancelled and restarted as the
        // view leaves and re-enters that state.
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.RESUMED) {
            questionViewModel.events.collect { event ->
                when (event) {
                    is QuestionMcEvent.InitComplete -> showQuestion(event.questionModel, event.mcAnswersData)
                    is QuestionMcEvent.RemoveOneAnswerHint -> answersAdapter?.removeAnswer(event.removeAnswerIndex)
                    // Waits half a second before resetting the image zoom.
                    QuestionMcEvent.ZoomOutHintUsed -> {
                        lifecycleScope.launch {
                            delay(500)
                            launch(Dispatchers.Main) {
                                binding.questionImageLayout.resetZoom()
                            }
                        }
                    }
                    is QuestionMcEvent.OnAnswerQuestion -> {
                        // Disables the answers right away, so no other answer can be chosen after
                        // the first one.
                        answersAdapter?.disableAnswers()
                        if (event.isAnswerCorrectly) {
                            // A correct answer hides the question over 200 and adds to the level
                            // score. A wrong one only shakes the card for 500.
                            binding.questionImageLayout.hideQuestion(200)
                            gameSessionViewModel.incrementLevelScore()
                        } else {
                            binding.cvQuestion.shakeView(500)
                        }
                    }
                    is QuestionMcEvent.ShowCategory -> showHintText(event.categoryText)
                    QuestionMcEvent.ShowInterstitial -> adsManager.showInterstitialAd()
                    is QuestionMcEvent.OnShareQuestion -> binding.questionImageLayout.shareQuestion(event.eSharePlatform)
                    is QuestionMcEvent.OnTapFree -> binding.tapsView.freeTap(event.tapNum)
                    is QuestionMcEvent.ShowHintsDialog -> {
                        // The chosen hint comes back under the key "hint", which the observer set
                        // up in initViews reads.
                        val bundle = bundleOf("hintsDialogData" to event.hintsDialogData)
                        navigateSafe(R.id.action_global_chooseHintDialogFragment, currentFragmentId, bundle)
                    }

                    QuestionMcEvent.OnNextQuestion -> {
                        // Advances the session before navigating, so the new instance's initViews
                        // reads the next question, index and last-question flag.
                        gameSessionViewModel.moveToNextQuestion()
                        navigateSafeToDirections(
                            QuestionMcFragmentDirections.actionQuestionMcFragmentSelf(navArgs.topicId, navArgs.levelNum),
                            R.id.questionMcFragment
                        )
                    }

                    QuestionMcEvent.OnLevelFinished -> {
                        // The result observer is registered before the navigation below, so it is
                        // already in place when the dialog closes and the entry resumes.
                        gameSessionViewModel.onLevelFinished()
                        // Handles the result of the level finish dialog once this back stack entry resumes
                        try {
                            val backStackEntry = findNavController().getBackStackEntry(currentFragmentId)
                            val observer = LifecycleEventObserver { _, lifecycleEvent ->
                                if (lifecycleEvent == Lifecycle.Event.ON_RESUME && backStackEntry.savedStateHandle.contains("levelMcFinishDialogResult")) {
                                    val callback = backStackEntry.savedStateHandle.get<LevelMcFinishDialogCallback>("levelMcFinishDialogResult")
                                    backStackEntry.savedStateHandle.remove<LevelMcFinishDialogCallback>("levelMcFinishDialogResult")
                                    if (callback != null) {
                                        // Reports the topic and the session total to the
                                        // activity-scoped view model. The back press then goes
                                        // through the callback from onCreate, which leaves
                                        // directly when the session reports the level as finished.
                                        sharedViewModel.onLevelMcFinished(
                                            topicId = questionViewModel.question.topicId,
                                            totalScore = gameSessionViewModel.getTotalScore(),
                                            shouldAvoidInterstitial = callback.shouldAvoidInterstitial
                                        )
                                        activity?.onBackPressed()
                                    }
                                }
                            }
                            backStackEntry.lifecycle.addObserver(observer)
                            viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, lifecycleEvent ->
                                if (lifecycleEvent == Lifecycle.Event.ON_DESTROY) {
                                    backStackEntry.lifecycle.removeObserver(observer)
                                }
                            })
                        } catch (e: Exception) {
                            Log.d("PribevelLog", "FragmentExtensions -> getNavigationDialogResult-> ERROR: ${e.message}")
                            e.printStackTrace()
                        }
                        navigateSafeToDirections(
                            QuestionMcFragmentDirections.actionQuestionMcFragmentToLevelMcFinishDialogFragment(),
                            currentFragmentId
                        )
                    }

                    else -> {

                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate, with this fragment as its lifecycle owner, so it
        // applies only while this fragment is active.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // A finished level leaves at once. Otherwise the user must confirm quitting
                    // before any state is changed.
                    if (gameSessionViewModel.isLevelFinished()) {
                        isEnabled = false
                        leaveLevel()
                    } else {
                        QuitDialogHelper.showQuitConfirmation(activity) {
                            // The confirmation can arrive after the activity is gone or finishing,
                            // and in that case nothing else is done.
                            if (activity == null || requireActivity().isFinishing) return@showQuitConfirmation
                            // Disabling first lets later back presses skip this callback. The last
                            // try time is then written by a blocking call before the ad is shown
                            // and the level is left.
                            isEnabled = false
                            questionViewModel.updateLastLevelLastTryBlocking(navArgs.topicId, navArgs.levelNum, System.currentTimeMillis())
                            adsManager.showInterstitialAd()
                            leaveLevel()
                        }
                    }
                }
            },
        )
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base class's own teardown.
        questionViewModel.onFragmentDestroyed()
    }

    override fun onDestroyView() {
        binding.run {
            // Detaches the adapter so the recycler no longer holds it after the view is destroyed.
            answersRecycler.adapter = null
        }
        super.onDestroyView()
    }

    override fun onInstagramClick() = questionViewModel.onShareClicked(ESharePlatform.INSTAGRAM)
    /**
     * Both the close and the more buttons open the same hints dialog.
     */
    override fun onCloseClick() = questionViewModel.onHintsDialogRequested()
    override fun onMoreClick() = questionViewModel.onHintsDialogRequested()
    override fun onLineClick() = questionViewModel.onShareClicked(ESharePlatform.LINE)
    override fun onWhatsAppClick() = questionViewModel.onShareClicked(ESharePlatform.WHATSAPP)
    override fun onTapFree(tapNum: Int) = questionViewModel.onTapFree(tapNum)
    override fun onAnswerChosen(isCorrect: Boolean) = questionViewModel.onAnswerClicked(isCorrect)
    override fun onTapHint() = questionViewModel.onTapHint()
    /**
     * The view model decides where to go, based on the current destination it is given.
     */
    private fun leaveLevel() = questionViewModel.navigate(findNavController().currentDestination)

    //region UI
    private fun showHintText(text: String) {
        binding.hintLayout.root.visibility = View.VISIBLE
        binding.hintLayout.hintText.text = text
    }

    private fun showQuestion(question: QuestionModel, mcAnswersData: List<ListItem>) {
        // For normal, zoom and emoji images the tap overlay is hidden and a click on the card
        // opens the question dialog. Tap questions show the overlay set up from the question
        // instead. Any other type leaves both views as they are.
        when (question.questionImageType) {
            EQuestionImageType.TYPE_NORMAL, EQuestionImageType.TYPE_ZOOM, EQuestionImageType.TYPE_EMOJI -> {
                binding.tapsView.visibility = View.GONE
                binding.cvQuestion.setOnClickListener { onQuestionImageClick(question, it) }
            }

            EQuestionImageType.TYPE_TAP -> {
                binding.tapsView.visibility = View.VISIBLE
                binding.tapsView.setTapsModel(question)
            }

            else -> {

            }
        }

        // The answers adapter needs the index of the correct answer to judge each choice.
        setupAnswers(mcAnswersData, question.currentCorrectAnswerIndex)
        setupQuestionCard(question)
    }

    private fun onQuestionImageClick(question: QuestionModel, view: View) {
        AppNavigator.showQuestionDialog(requireActivity(), question)
    }

    /**
     * we need to start loading the question image and setting the card aspect ratio,
     *  in the next render of the layout, to set the right dimension we set the right aspect ratio by the questionImageType.
     */
    private fun setupQuestionCard(question: QuestionModel) {
        // The card stays invisible until its aspect ratio is applied, so it is never shown at the
        // wrong size.
        binding.cvQuestion.visibility = View.INVISIBLE
        val progressColor = ContextCompat.getColor(requireContext(), R.color.dark_gray)
        val cv = binding.cvQuestion
        // If the card is already measured, the ratio is applied now. Otherwise this waits for the
        // next layout pass.
        if (ViewCompat.isLaidOut(cv) && !cv.isLayoutRequested) {
            binding.cvQuestion.applyAspectRatio(binding.layoutTopParent, question.questionImageType)
            binding.questionImageLayout.showQuestion(question, QuestionImagePlace.QUESTION, progressColor, 2, this)
            binding.cvQuestion.visibility = View.VISIBLE
        } else {
            cv.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // The listener removes itself first, so it runs once even though layout passes
                    // repeat.
                    v.removeOnLayoutChangeListener(this)
                    binding.cvQuestion.applyAspectRatio(binding.layoutTopParent, question.questionImageType)
                    // The qualified this is needed because a plain this here refers to the
                    // listener object.
                    binding.questionImageLayout.showQuestion(question, QuestionImagePlace.QUESTION, progressColor, 2, this@QuestionMcFragment)
                    binding.cvQuestion.visibility = View.VISIBLE
                }
            })
        }
    }

    private fun setupAnswers(mcAnswersData: List<ListItem>, currentCorrectAnswerIndex: Int) {
        val layoutAnswers = binding.layoutAnswers
        // The adapter takes the measured height of layoutAnswers, which is only valid once layout
        // is done, so building the adapter waits for the next layout pass when needed.
        val layoutReady = ViewCompat.isLaidOut(layoutAnswers) && !layoutAnswers.isLayoutRequested
        if (layoutReady) {
            // toList gives the adapter its own list, separate from the one in the event.
            answersAdapter = AnswersAdapter(mcAnswersData.toList(), currentCorrectAnswerIndex, binding.layoutAnswers.height, this)
            binding.answersRecycler.adapter = answersAdapter
        } else {
            layoutAnswers.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    v.removeOnLayoutChangeListener(this)
                    answersAdapter = AnswersAdapter(mcAnswersData.toList(), currentCorrectAnswerIndex, binding.layoutAnswers.height, this@QuestionMcFragment)
                    binding.answersRecycler.adapter = answersAdapter
                }
            })
        }
    }
    //endregion
}
