/*
 * Shows a topic's levels in a RecyclerView and turns row taps into calls on a fragment-scoped
 * LevelsMcViewModel, then acts on that view model's event flows by attaching items, showing
 * dialogs, loading game data, navigating or starting purchases. initViews builds the adapter
 * before asking the view model to init, and the AfterInit event then fills it. Game data is loaded
 * through an activity-scoped McGameSessionViewModel, and each result is passed back to
 * LevelsMcViewModel, which decides the next event. A retry dialog returns its result through this
 * fragment's back stack entry's savedStateHandle. Purchase results come back on PurchaseManager's
 * flow, which is collected only while the view is resumed.
 */
package com.pribevel.fragments.levels

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.addRepeatingJob
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.pribevel.adapters.LevelsMcAdapter
import com.pribevel.appcore.AppNavigator
import com.pribevel.databinding.FragmentLevelsMcBinding
import com.pribevel.dataClasses.HeaderItem
import com.pribevel.dataClasses.callbacks.LevelMcRetryDialogCallback
import com.pribevel.db.models.LevelModel
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EAlertDialogType
import com.pribevel.fragments.BaseFragment
import com.pribevel.images.PurchaseManager
import com.pribevel.managers.adsManager.AdsManager
import com.pribevel.utils.CrashLogger
import com.pribevel.utils.extensions.navigateSafe
import com.pribevel.utils.extensions.navigateSafeToDirections
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Acts as the adapter's LevelItemListener, so every row tap comes back through onLevelClick,
 * onLockedLevelClick or onLevelSelected.
 */
@AndroidEntryPoint
class LevelsMcFragment : LevelsMcFragmentHilt<FragmentLevelsMcBinding>(), LevelsMcAdapter.LevelItemListener {
    private val navArgs: LevelsMcFragmentArgs by navArgs()
    private val levelsViewModel: LevelsMcViewModel by viewModels()
    /**
     * Scoped to the activity rather than this fragment, so any other fragment of the same activity
     * that asks for it gets the same instance.
     */
    private val gameSessionViewModel: McGameSessionViewModel by activityViewModels()
    /**
     * Outlives the view: onDestroyView only detaches it, and setupAdapter reuses it on a new view
     * without reattaching it, so AfterInit reattaches it.
     */
    private var adapter: LevelsMcAdapter? = null

    @Inject
    override lateinit var adsManager: AdsManager

    @Inject
    lateinit var purchaseManager: PurchaseManager


    /**
     * Runs on every return to the foreground, so a premium change made while another screen was in
     * front is picked up here.
     */
    override fun onResume() {
        super.onResume()
        levelsViewModel.onPremiumStatusChanged()
    }

    override fun initViews() {
        // The adapter is created before init because AfterInit does nothing with its items while
        // the adapter is null.
        setupAdapter()
        levelsViewModel.init()
    }


    override val currentFragmentId: Int = R.id.levelsMcFragment

    /**
     * The callback is registered with the fragment as lifecycle owner, so the dispatcher drops it
     * when the fragment is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    CrashLogger.logMessage(this.javaClass.simpleName + "-> handleOnBackPressed: isEnabled: $isEnabled")
                    // Disabling first means a later onBackPressed, such as the one DismissEvent
                    // triggers, goes past this callback to the next handler instead of reaching
                    // the view model again.
                    isEnabled = false
                    levelsViewModel.navigateBackOrCreateScreen(findNavController().currentDestination)
                }
            },
        )

        super.onCreate(savedInstanceState)
    }

    override val viewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLevelsMcBinding
        get() = FragmentLevelsMcBinding::inflate

    override fun onDestroyView() {
        // The adapter field outlives the view, so detaching it here stops the adapter from keeping
        // the destroyed RecyclerView registered as an observer.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    /**
     * Rebuilt on each read from the topicTitle nav argument; requireContext throws if the fragment
     * is not attached.
     */
    override val headerItem: HeaderItem
        get() {
            val headerColor = ContextCompat.getColor(
                requireContext(),
                R.color.header_components_color
            )
            return HeaderItem.createSimpleHeaderWithBack(
                navArgs.topicTitle, headerColor
            )
        }

    override val premiumManager: PurchaseManager
        get() = purchaseManager


    override fun onAlertDialogAction(dialogType: EAlertDialogType) {
        super.onAlertDialogAction(dialogType)
        // Base handling runs first, then the view model gets the dialog type, for example
        // UNLOCK_LEVEL when the unlock dialog below is confirmed.
        levelsViewModel.onDialogConfirmed(dialogType)
    }

    /**
     * These three listener methods only forward the LevelModel; the view model chooses which
     * UiEvent follows.
     */
    override fun onLevelClick(levelModel: LevelModel) {
        levelsViewModel.onLevelClicked(levelModel)
    }

    override fun onLockedLevelClick(levelModel: LevelModel) {
        levelsViewModel.onLockedLevelClicked(levelModel)
    }

    override fun onLevelSelected(levelModel: LevelModel) {
        levelsViewModel.openLevel(levelModel)
    }

    override fun subscribeToViewModel() {
        super.subscribeToViewModel()
        // Collection starts each time the view reaches STARTED and is cancelled when it drops
        // below, so events are not handled while stopped.
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            levelsViewModel.events.collect { navEvent ->
                when (navEvent) {
                    BaseLevelViewModel.NavigationEvent.DismissEvent -> {
                        // Goes through the activity's back dispatcher, so the callback from
                        // onCreate handles it if still enabled.
                        activity?.onBackPressed()
                    }

                    is BaseLevelViewModel.NavigationEvent.NavigateBackViaNavController -> {
                        navigateSafe(
                            navEvent.destination,
                            currentFragmentId,
                            navOptions = AppNavigator.buildNavOptions(currentFragmentId)
                        )
                    }
                }
            }
        }
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            levelsViewModel.uiEvents.collect { state ->
                when (state) {
                    is LevelsMcViewModel.UiEvent.AfterInit -> {
                        // After the view is recreated the RecyclerView has no adapter, because
                        // onDestroyView cleared it and setupAdapter skips an existing adapter.
                        if (binding.recyclerView.adapter == null) {
                            binding.recyclerView.adapter = adapter
                        }
                        adapter?.setItems(state.data)
                    }

                    is LevelsMcViewModel.UiEvent.UpdatePremiumInRecycler -> adapter?.setPremium(state.isPremium)
                    is LevelsMcViewModel.UiEvent.ShowUnlockLevelDialog -> {
                        val message =
                            getString(R.string.unlock_level_dialog_title)
                        // The title is formatted with Locale.ENGLISH so the level number is
                        // written the same way on any device locale, while the message's price
                        // goes through getString with the device locale.
                        showAlertDialog(
                            String.format(
                                Locale.ENGLISH,
                                message,
                                state.levelNum
                            ),
                            getString(R.string.unlock_level_dialog_message, state.price),
                            getString(R.string.unlock_level_dialog_positive),
                            getString(R.string.unlock_level_dialog_negative),
                            R.drawable.ic_lock_unlock_level_dialog,
                            dialogType = EAlertDialogType.UNLOCK_LEVEL
                        )
                    }

                    is LevelsMcViewModel.UiEvent.InitGameData -> {
                        // Does not navigate itself; the session flow's results go back to the view
                        // model, which may then emit NavigateToQuestions.
                        initGamesData(state.levelModel, state.shouldShowInterstitial)
                    }

                    is LevelsMcViewModel.UiEvent.NavigateToQuestions -> {
                        val action =
                            LevelsMcFragmentDirections.actionLevelsMcFragmentToQuestionMcFragment(
                                state.topicId,
                                state.levelNum,
                                state.shouldShowInterstitial
                            )
                        navigateSafeToDirections(action, currentFragmentId)
                    }

                    is LevelsMcViewModel.UiEvent.ShowRetryDialog -> {
                        // getBackStackEntry throws if this fragment's id is not on the back stack;
                        // the error is only logged and the dialog still opens, but its result is
                        // then never read.
                        try {
                            val backStackEntry =
                                findNavController().getBackStackEntry(currentFragmentId)
                            val callbackKey = "levelMcRetryDialogResult"
                            // Delivers the retry dialog's result once this entry is resumed again
                            val observer = LifecycleEventObserver { owner, event ->
                                if (event == Lifecycle.Event.ON_RESUME) {
                                    if (backStackEntry.savedStateHandle.contains(
                                            callbackKey
                                        )
                                    ) {
                                        backStackEntry.savedStateHandle.get<LevelMcRetryDialogCallback>(
                                            callbackKey
                                        ).also {
                                            // The key is removed before the value is used, so a
                                            // later resume does not deliver the same result twice;
                                            // a stored null is removed without calling the view
                                            // model.
                                            backStackEntry.savedStateHandle.remove<LevelMcRetryDialogCallback>(
                                                callbackKey
                                            )
                                        }?.let { data ->
                                            levelsViewModel.onRetryDialogDismissed(
                                                data.shouldNavigate, data.levelNum
                                            )
                                        }
                                    }
                                }
                            }
                            backStackEntry.lifecycle.addObserver(observer)
                            // Auto-cleanup the dialog observer when the fragment view is gone
                            viewLifecycleOwner.lifecycle.addObserver(object :
                                DefaultLifecycleObserver {
                                // The back stack entry can outlive this view, so its observer is
                                // removed when the view is destroyed, and this cleanup observer
                                // then removes itself.
                                override fun onDestroy(owner: LifecycleOwner) {
                                    backStackEntry.lifecycle.removeObserver(observer)
                                    owner.lifecycle.removeObserver(this)
                                }
                            })
                        } catch (e: Exception) {
                            Log.d(
                                "PribevelLog",
                                "FragmentExtensions -> getNavigationDialogResult-> ERROR: ${e.message}"
                            )
                            e.printStackTrace()
                        }
                        // Navigation happens whether or not the result observer could be
                        // registered.
                        val action =
                            LevelsMcFragmentDirections.actionLevelsMcFragmentToLevelsMcRetryDialogFragment(
                                state.timeRemaining,
                                state.topicId,
                                state.levelNum
                            )
                        navigateSafeToDirections(action, currentFragmentId)
                    }

                    is LevelsMcViewModel.UiEvent.PurchaseLockedLevel -> {
                        // Needs the activity to start the purchase; the outcome arrives later on
                        // purchaseEventFlow, collected below.
                        purchaseManager.purchaseLockedLevel(
                            requireActivity(),
                            state.levelModel
                        )
                    }
                }
            }
        }
        // Purchase events are handled only while the view is resumed; a LockedLevelPurchased event
        // is handled like a tap on that level, and all others are ignored.
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.RESUMED) {
            purchaseManager.purchaseEventFlow.collect { purchaseEvent ->
                when (purchaseEvent) {
                    is PurchaseManager.PurchaseEvent.LockedLevelPurchased -> {
                        levelsViewModel.onLevelTapped(purchaseEvent.levelModel)
                    }

                    else -> {}
                }
            }
        }
    }

    private fun initGamesData(levelModel: LevelModel, shouldShowInterstitial: Boolean) {
        // Each call starts a new collection in the view's scope, which keeps running while stopped
        // and is cancelled only when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            gameSessionViewModel.initGameData(
                levelModel.topicId,
                levelModel.levelNum
            ).collect { state ->
                when (state) {
                    // Idle counts as success here: it hands the level and the interstitial flag
                    // back to the view model, while Loading only toggles the spinner on the row
                    // with the same levelNum.
                    McGameSessionViewModel.ViewState.Failed -> levelsViewModel.onInitGameDataFailure()
                    McGameSessionViewModel.ViewState.Idle -> levelsViewModel.onInitGameDataSuccess(
                        levelModel,
                        shouldShowInterstitial
                    )

                    is McGameSessionViewModel.ViewState.Loading -> adapter?.setLevelLoading(
                        levelModel.levelNum,
                        state.isLoading
                    )
                }
            }
        }
    }



    /**
     * Creates the adapter only once per fragment instance, over levelsViewModel.levels and this
     * listener, and applies the fall-down layout animation.
     */
    private fun setupAdapter() {
        if (adapter == null) {
            adapter = LevelsMcAdapter(levelsViewModel.levels, this)
            val animation: LayoutAnimationController = AnimationUtils.loadLayoutAnimation(
                context,
                R.anim.layout_animation_fall_down
            )
            binding.recyclerView.run {
                layoutAnimation = animation
                // Inside run a bare adapter means the RecyclerView's property, so the fragment's
                // field needs the qualified this.
                adapter = this@LevelsMcFragment.adapter
                // Scroll position is restored only once the adapter has items, since items are set
                // later by AfterInit.
                adapter?.stateRestorationPolicy =
                    RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
            }
        }
    }


}
