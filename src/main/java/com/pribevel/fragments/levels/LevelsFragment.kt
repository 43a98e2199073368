/*
 * Shows the levels of one topic in a list, opens a level's questions when it is tapped, and offers
 * an unlock dialog for locked levels. Flows from the ViewModel and the PurchaseManager are
 * collected for the lifetime of the view. Navigation events are collected while the view is
 * started, and list updates and purchase events while it is resumed. Confirming the unlock dialog
 * starts a purchase for the level held in viewModel.currentLevel, and a purchase event then opens
 * that level the same way a tap does. The adapter outlives the view: it is built once, detached in
 * onDestroyView, and attached again on the next list update.
 */
package com.pribevel.fragments.levels

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.addRepeatingJob
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.pribevel.adapters.LevelsAdapter
import com.pribevel.appcore.AppNavigator
import com.pribevel.databinding.FragmentLevelsBinding
import com.pribevel.dataClasses.HeaderItem
import com.pribevel.db.models.LevelModel
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EAlertDialogType
import com.pribevel.images.PurchaseManager
import com.pribevel.images.SoundManager
import com.pribevel.managers.adsManager.AdsManager
import com.pribevel.utils.CrashLogger
import com.pribevel.utils.extensions.navigateSafe
import com.pribevel.utils.extensions.navigateSafeToDirections
import kotlinx.coroutines.flow.collect
import java.util.Locale
import javax.inject.Inject

class LevelsFragment : LevelsFragmentHilt<FragmentLevelsBinding>(), LevelsAdapter.LevelClickListener {

    // ###########################################################################
    // ### Parameters
    // ###########################################################################

    private val navArgs: LevelsFragmentArgs by navArgs()
    private val viewModel: LevelsViewModel by viewModels()
    /**
     * Kept across view recreation and null only until setupRecycler first runs, so later views
     * reuse the same adapter instance.
     */
    private var levelsAdapter: LevelsAdapter? = null

    @Inject
    lateinit var soundManager: SoundManager

    @Inject
    override lateinit var adsManager: AdsManager

    @Inject
    lateinit var purchaseManager: PurchaseManager

    // ###########################################################################
    // ### Accessed Functions
    // ###########################################################################

    override val currentFragmentId: Int = R.id.levelsFragment

    override val viewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLevelsBinding
        get() = FragmentLevelsBinding::inflate

    /**
     * Satisfies the base class with the same injected PurchaseManager that is used for level
     * purchases below.
     */
    override val premiumManager: PurchaseManager
        get() = purchaseManager

    // Dialog Handling
    override fun showUnlockDialog(levelModel: LevelModel) {
        soundManager.playSound("locked")

        // The ViewModel is told the level number before lockedLevelPrice is read, and that price
        // is shown in the dialog message.
        viewModel.onLockedLevelClicked(levelModel.levelNum)
        val unlockPrice = viewModel.lockedLevelPrice

        // Remember the level to unlock in the ViewModel
        viewModel.currentLevel = levelModel
        // Formatting with Locale.ENGLISH keeps the level number in Latin digits whatever the
        // device locale is, so level 7 always appears as "7" in the title.
        val title = String.format(
            Locale.ENGLISH,
            getString(R.string.unlock_level_dialog_title),
            levelModel.levelNum
        )

        // The UNLOCK_LEVEL type is what onPositiveResult checks before it starts the purchase.
        showAlertDialog(
            title = title,
            message = getString(
                R.string.unlock_level_dialog_message,
                unlockPrice
            ),
            positiveButton = getString(R.string.unlock_level_dialog_positive),
            negativeButton = getString(R.string.unlock_level_dialog_negative),
            titleImageRes = R.drawable.ic_lock_unlock_level_dialog,
            dialogType = EAlertDialogType.UNLOCK_LEVEL
        )
    }

    // ###########################################################################
    // ### Activity LifeCycle
    // ###########################################################################
    override fun onCreate(savedInstanceState: Bundle?) {
        activity?.let {
            // Registered with this fragment as lifecycle owner, so the callback is removed when
            // the fragment is destroyed. It is added before super.onCreate runs.
            it.onBackPressedDispatcher?.addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // Disabling the callback first means a later back press, such as the one
                        // DismissEvent triggers, passes to the next handler instead of coming back
                        // here.
                        isEnabled = false
                        // The ViewModel decides where back leads from the current destination and
                        // answers through the events flow collected in subscribeToViewModel.
                        viewModel.navigateBackOrCreateScreen(findNavController().currentDestination)
                    }
                }
            )
        }
        super.onCreate(savedInstanceState)
    }

    // ###########################################################################
    // ### Initialization
    // ###########################################################################

    override fun initViews() {
        // The adapter is attached before init() so that list updates produced after initialisation
        // have an adapter to fill.
        setupRecycler()
        viewModel.init()
    }

    override val headerItem: HeaderItem
        get() = HeaderItem.createSimpleHeaderWithBack(
            title = navArgs.topicTitle,
            titleTextColor = ContextCompat.getColor(requireContext(), R.color.header_components_color)
        )

    private fun setupRecycler() {
        // The guard skips all setup on recreated views. The adapter is reattached in the
        // NotifyRecycler branch instead.
        if (levelsAdapter == null) {
            levelsAdapter = LevelsAdapter(this)

            val resId = R.anim.layout_animation_fall_down
            val animation = AnimationUtils.loadLayoutAnimation(context, resId)

            // Configure the RecyclerView
            binding.recyclerView.apply {
                layoutAnimation = animation
                adapter = levelsAdapter
                // With PREVENT_WHEN_EMPTY, a saved scroll position is restored only once the
                // adapter holds items, not onto an empty list.
                adapter?.stateRestorationPolicy =
                    RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
            }
        }
    }

    override fun subscribeToViewModel() {
        super.subscribeToViewModel()

        // ViewModel navigation
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            // NavigateBackViaNavController routes to the event's destination with this screen's nav
            // options.
            // DismissEvent goes back through the activity's dispatcher.
            viewModel.events.collect { event ->
                when (event) {
                    is BaseLevelViewModel.NavigationEvent.NavigateBackViaNavController ->
                        this@LevelsFragment.navigateSafe(
                            event.destination,
                            currentFragmentId,
                            navOptions = AppNavigator.buildNavOptions(currentFragmentId)
                        )
                    // Goes through the activity's back dispatcher. Because the callback above
                    // disables itself, this press reaches the next handler.
                    BaseLevelViewModel.NavigationEvent.DismissEvent ->
                        activity?.onBackPressed()
                }
            }
        }

        // List updates are collected only while the view is resumed, so updates are not applied
        // while the view is paused.
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.RESUMED) {
            viewModel.levelsEvents.collect { event ->
                when (event) {
                    is LevelsViewModel.ViewModelEvent.NotifyRecycler -> {
                        // The adapter is detached in onDestroyView, attach it again
                        if (binding.recyclerView.adapter == null) {
                            // Trace after a view is recreated: the adapter is null, so ready is
                            // set to false, the adapter is attached, and updateItems then receives
                            // isInitial as whatever isReady() now returns.
                            viewModel.setReady(false)
                            binding.recyclerView.adapter = levelsAdapter
                        }

                        levelsAdapter?.updateItems(
                            newItems = event.data,
                            isInitial = viewModel.isReady()
                        )

                    }
                    // Errors Handler
                    LevelsViewModel.ViewModelEvent.EmptyEvent -> {
                        // An empty event shows a toast and leaves this screen by navigating up.
                        Toast.makeText(requireContext(), "MAJOR ERROR", Toast.LENGTH_SHORT).show()
                        findNavController().navigateUp()
                    }
                }
            }
        }

        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.RESUMED) {
            // Purchase results are only acted on while this screen is resumed.
            purchaseManager.purchaseEventFlow.collect { event ->
                CrashLogger.logMessage(
                    "LevelsFragment-> purchaseManagerChannel-> event: $event "
                )
                when (event) {
                    is PurchaseManager.PurchaseEvent.LockedLevelPurchased -> {
                        onLevelPurchased(event.levelModel)
                    }
                    is PurchaseManager.PurchaseEvent.SimulateDebugLevelPurchase -> {
                        // The debug event may carry no level, and in that case nothing happens.
                        event.level?.let { onLevelPurchased(it) }
                    }
                }
            }
        }
    }

    // ###########################################################################
    // ### Events Handler
    // ###########################################################################

    override fun onLevelClicked(levelModel: LevelModel) {
        soundManager.playSound("click")
        // The ViewModel is informed before navigating away. topicType comes from the ViewModel,
        // while topicId and topicTitle are passed through from this screen's arguments.
        viewModel.onOpenLevelClicked(levelModel)

        // Navigate to the questions of the selected level
        val directions = LevelsFragmentDirections.actionLevelsFragmentToAllQuestionsFragment(
            topicId = navArgs.topicId,
            levelNum = levelModel.levelNum,
            topicType = viewModel.topicType,
            topicTitle = navArgs.topicTitle
        )

        // The current destination id is passed along with the directions so the helper can check
        // where navigation starts from.
        navigateSafeToDirections(
            directions = directions,
            currentDestinationId = R.id.levelsFragment
        )
    }


    // Dialog Handling
    override fun onPositiveResult(alertDialogType: EAlertDialogType) {
        // The base class handles the result first. This screen only adds the unlock purchase.
        super.onPositiveResult(dialogType = alertDialogType)

        if (alertDialogType == EAlertDialogType.UNLOCK_LEVEL) {
            // currentLevel is set in showUnlockDialog. If it is null, no purchase is started.
            viewModel.currentLevel?.let {
                purchaseManager.purchaseLockedLevel(
                    activity = requireActivity(),
                    levelModel = it
                )
            }
        }
    }

    private fun onLevelPurchased(levelModel: LevelModel) {
        CrashLogger.logMessage("LevelsFragment-> onLockedLevelPurchased-> levelModel: $levelModel")
        // A purchased level is opened through the same path as a tap, which plays the click sound,
        // notifies the ViewModel and navigates to its questions.
        onLevelClicked(levelModel)
    }

    override fun onDestroyView() {
        // The RecyclerView lets go of the adapter before the view is torn down. levelsAdapter
        // keeps the instance for the next view.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

}
