/*
 * Shows one level's questions in a three-column grid and turns the view model's events into
 * adapter updates, navigation and dialogs. initViews sets up the recycler view and then passes the
 * navigation arguments to AllQuestionsViewModel. The view model answers through its events stream,
 * which is collected only while the view is resumed. Back presses, question clicks and the retry
 * dialog's positive answer are all passed to the view model, which decides what happens next
 * through further events.
 */
package com.pribevel.fragments.questions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.addRepeatingJob
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pribevel.adapters.QuestionAdapter
import com.pribevel.appcore.AppNavigator
import com.pribevel.databinding.FragmentAllQuestionsBinding
import com.pribevel.dataClasses.HeaderItem
import com.pribevel.db.models.QuestionModel
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EAlertDialogType
import com.pribevel.fragments.BaseFragment
import com.pribevel.images.PurchaseManager
import com.pribevel.managers.adsManager.AdsManager
import com.pribevel.utils.CrashLogger
import com.pribevel.utils.ScreenUtils
import com.pribevel.utils.extensions.navigateSafe
import com.pribevel.utils.extensions.navigateSafeToDirections
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collect
import javax.inject.Inject

@AndroidEntryPoint
class AllQuestionsFragment : AllQuestionsHiltBase<FragmentAllQuestionsBinding>(),
    QuestionAdapter.QuestionClickListener {

    @Inject lateinit var purchaseManager: PurchaseManager

    @Inject override lateinit var adsManager: AdsManager

    /**
     * Kept across view recreation: onDestroyView only detaches it from the recycler view, so
     * initRecyclerView reuses it through the else branch.
     */
    private var questionsAdapter: QuestionAdapter? = null

    private val args by navArgs<AllQuestionsFragmentArgs>()

    private fun initRecyclerView() {
        val layoutManager =
            GridLayoutManager(activity, 3).apply {
                // The loading item takes the whole row
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // The lookup checks the adapter's state, not the position, so while loading
                    // every position spans all 3 columns; otherwise three items share a row.
                    override fun getSpanSize(position: Int): Int =
                        when (questionsAdapter?.loadState) {
                            QuestionAdapter.LoadState.LOADING_STATE -> 3
                            else -> 1
                        }
                }
            }

        // First view of this fragment instance: build a new adapter that starts with an empty list
        // and is filled later by AfterInit.
        if (questionsAdapter == null) {
            CrashLogger.logMessage(
                "AllQuestionsFragment-> initRecyclerView->  questionsAdapter==null"
            )
            val resId = R.anim.grid_layout_animation_from_bottom
            AnimationUtils.loadLayoutAnimation(requireContext(), resId)
            val itemWidth =
                ScreenUtils.getItemWidth(
                    requireContext()
                )

            questionsAdapter =
                QuestionAdapter(
                    itemWidth,
                    viewModel.getLocaleCode(),
                    args.topicType,
                    mutableListOf(),
                    this@AllQuestionsFragment
                ).apply {
                    // PREVENT_WHEN_EMPTY delays restoring the scroll position until the adapter
                    // has items, which matters because the list starts empty.
                    setHasStableIds(true)
                    stateRestorationPolicy =
                        RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                }

            with(viewBinding) {
                recyclerView.apply {
                    this.layoutManager = layoutManager
                    // With no item animator, replacing the items does not animate the change.
                    itemAnimator = null
                    adapter = questionsAdapter
                }
            }
        } else {
            CrashLogger.logMessage(
                "AllQuestionsFragment-> initRecyclerView->  questionsAdapter has value"
            )
            // A recreated view has a fresh recycler view with no adapter, so the kept adapter is
            // attached again and shows loading until new data arrives.
            questionsAdapter?.showLoading()
            with(viewBinding.recyclerView) {
                if (this.adapter == null) {
                    this.layoutManager = layoutManager
                    itemAnimator = null
                    adapter = questionsAdapter
                }
            }
        }
    }

    override val headerItem: HeaderItem
        get() {
            // The level number always appears. With an empty topic title it becomes the main
            // header with a back button; otherwise the topic title is the main text and the level
            // is the subtitle.
            val levelText = getString(R.string.level, args.levelNum)
            val color = ContextCompat.getColor(requireContext(), R.color.header_components_color)
            return if (args.topicTitle.isEmpty()) {
                HeaderItem.createSimpleHeaderWithBack(levelText, color)
            } else {
                HeaderItem.createSimpleHeaderWithSubTitle(args.topicTitle, levelText, color)
            }
        }

    override val currentFragmentId: Int
        get() = R.id.allQuestionsFragment

    override val viewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAllQuestionsBinding
        get() = FragmentAllQuestionsBinding::inflate

    override val premiumManager: PurchaseManager
        get() = purchaseManager

    private val viewModel: AllQuestionsViewModel by viewModels()

    override fun subscribeToViewModel(){
        super.subscribeToViewModel()
        // Collection starts each time the view lifecycle reaches RESUMED and is cancelled when it
        // drops below, so events are acted on only while this screen is resumed.
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.RESUMED) {
            viewModel.events.collect { viewEvent ->
                when (viewEvent) {
                    is AllQuestionsViewModel.ViewEvent.AfterInit -> {
                        // Replaces the adapter's items. If the adapter has not been created yet,
                        // the safe call drops the data.
                        questionsAdapter?.setItems(viewEvent.data)
                    }
                    AllQuestionsViewModel.ViewEvent.PopBackEvent -> {
                        activity?.onBackPressed()
                    }
                    is AllQuestionsViewModel.ViewEvent.NavigateBackViaNavController -> {
                        navigateSafe(
                            actionId = viewEvent.destination,
                            currentDestinationId = currentFragmentId,
                            args = viewEvent.bundle,
                            navOptions = AppNavigator.buildNavOptions(currentFragmentId)
                        )
                    }
                    is AllQuestionsViewModel.ViewEvent.NavigateToQuestion -> {
                        navigateSafeToDirections(
                            directions = viewEvent.action,
                            currentDestinationId = currentFragmentId
                        )
                    }
                    AllQuestionsViewModel.ViewEvent.ShowFtdDialogEvent -> {
                        // Which button the user picks comes back through onPositiveResult with the
                        // RETRY_QUESTION_FTD type.
                        showAlertDialog(
                            title = getString(R.string.retry_question_dialog_title),
                            message = getString(R.string.retry_question_dialog_message),
                            positiveButton = getString(R.string.retry_question_dialog_positive),
                            negativeButton = getString(R.string.retry_question_dialog_negative),
                            dialogType = EAlertDialogType.RETRY_QUESTION_FTD
                        )
                    }
                }
            }
        }
    }

    override fun initViews() {
        // The adapter is created before the view model is initialized, so data from AfterInit has
        // somewhere to go.
        initRecyclerView()
        viewModel.initialize(args)
    }

    override fun onPositiveResult(dialogType: EAlertDialogType) {
        super.onPositiveResult(dialogType)
        // Only the retry dialog's positive answer triggers a retry; other dialog types get just
        // the base handling.
        if (dialogType == EAlertDialogType.RETRY_QUESTION_FTD){
            viewModel.onRetryFtdClicked()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        activity?.apply {
            // Registered before super.onCreate with the fragment as the lifecycle owner, so the
            // callback is removed when the fragment is destroyed.
            onBackPressedDispatcher?.addCallback(this@AllQuestionsFragment, object :
                OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // The callback turns itself off on the first press, so later presses go to
                    // other dispatcher callbacks; the view model then chooses the back navigation
                    // using the current destination.
                    this.isEnabled = false
                    viewModel.navigateBack(
                        this@AllQuestionsFragment.findNavController().currentDestination
                    )
                }
            })
        }

        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        // Detaching lets the old view drop its reference to the adapter, while the fragment keeps
        // the adapter for the next view.
        viewBinding.recyclerView.adapter = null
        super.onDestroyView()
    }

    /**
     * Adds the topic type from the navigation arguments to the details the adapter reports.
     */
    override fun onQuestionClick(
        questionModel: QuestionModel,
        questionNum: Int,
        totalQuestions: Int
    ) = viewModel.onQuestionClicked(questionModel, questionNum, args.topicType, totalQuestions)
}
