/*
 * Shows topics in a RecyclerView and forwards clicks, dialog results, purchases and back presses
 * to a view model, which answers through an event flow. The adapter is only built when
 * InitRecycler arrives, and later AfterInit lists are submitted to it. Other events drive
 * navigation, an unlock-topic confirm dialog and a purchase through the injected purchase manager.
 * The purchase manager's own event flow feeds a bought topic back to the view model as a click.
 * Both flows are collected only while the view is resumed.
 */
package com.pribevel.fragments.topics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.addRepeatingJob
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.pribevel.adapters.TopicsAdapter
import com.pribevel.appcore.AppNavigator
import com.pribevel.databinding.FragmentTopicsBinding
import com.pribevel.dataClasses.HeaderItem
import com.pribevel.db.models.TopicModel
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EAlertDialogType
import com.pribevel.images.PurchaseManager
import com.pribevel.managers.adsManager.AdsManager
import com.pribevel.utils.CrashLogger
import com.pribevel.utils.extensions.navigateSafe
import com.pribevel.utils.extensions.navigateSafeToDirections
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collect

@AndroidEntryPoint
class TopicsFragment :
    TopicsFragmentBase<FragmentTopicsBinding>(),
    TopicsAdapter.Listener {
    override val viewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentTopicsBinding
        get() = FragmentTopicsBinding::inflate

    override val currentFragmentId: Int
        get() = R.id.topicsFragment

    /**
     * Built again on each read because it calls requireContext, so it must only be read while the
     * fragment is attached.
     */
    override val headerItem: HeaderItem
        get() {
            val headerComponentsColor = ContextCompat.getColor(requireContext(), R.color.header_components_color)
            return HeaderItem.createSimpleHeaderWithBack(
                title = getString(R.string.topics),
                titleTextColor = headerComponentsColor
            )
        }

    @Inject
    override lateinit var adsManager: AdsManager

    @Inject
    lateinit var purchaseManager: PurchaseManager

    /**
     * Exposes the injected purchaseManager under the base class's name; reading it before
     * injection throws.
     */
    override val premiumManager: PurchaseManager
        get() = purchaseManager

    /**
     * Null until InitRecycler arrives. Each InitRecycler replaces it, so items submitted to an
     * earlier adapter are not carried over.
     */
    private var adapter: TopicsAdapter? = null
    private val viewModel: TopicsViewModel by viewModels()

    /**
     * dbTypeCode may be null and is passed through unchanged; the fragment itself is the adapter's
     * click listener.
     */
    private fun setupAdapter(dbTypeCode: String?) {
        adapter = TopicsAdapter(dbTypeCode, this)
        viewBinding.recyclerView.adapter = adapter
        // Delays restoring the saved scroll position until the adapter holds items.
        viewBinding.recyclerView.adapter?.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
    }

    override fun initViews() {
        // No adapter is set up here. init() is expected to emit InitRecycler with the value
        // the adapter needs.
        viewModel.init()
    }

    /**
     * The base class handles the result first. The dialog type, for example UNLOCK_TOPIC, then
     * tells the view model which dialog was confirmed.
     */
    override fun onPositiveResult(dialogType: EAlertDialogType) {
        super.onPositiveResult(dialogType)

        viewModel.onDialogResult(dialogType)
    }

    override fun subscribeToViewModel() {
        super.subscribeToViewModel()

        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.RESUMED) {
            viewModel.events.collect {
                when (it) {
                    is TopicsViewModel.UiEvent.InitRecycler -> {
                        // The adapter needs the value from the view model, so it is only built
                        // here. An AfterInit that arrives before this is dropped by the safe
                        // call.
                        setupAdapter(it.dbTypeCode)
                    }
                    is TopicsViewModel.UiEvent.AfterInit -> {
                        adapter?.submitList(it.data)
                    }
                    TopicsViewModel.UiEvent.DismissEvent -> {
                        // This goes through the activity's back dispatch, so the callback
                        // registered in onCreate runs here only if it is still enabled.
                        activity?.onBackPressed()
                    }
                    is TopicsViewModel.UiEvent.Navigate -> {
                        // The screen's id is used both as the current destination given to the
                        // helper and as the input to AppNavigator.buildNavOptions.
                        val fragmentId = currentFragmentId
                        navigateSafeToDirections(
                            directions = it.action,
                            currentDestinationId = fragmentId,
                            navOptions = AppNavigator.buildNavOptions(fragmentId)
                        )
                    }
                    is TopicsViewModel.UiEvent.NavigateToDestinationEvent -> {
                        val fragmentId = currentFragmentId
                        navigateSafe(actionId = it.destination, currentDestinationId = fragmentId)
                    }
                    is TopicsViewModel.UiEvent.ShowUnlockTopicDialog -> {
                        // The message string takes topicTitle and price as its two format
                        // arguments, in that order.
                        val title = getString(R.string.unlock_topic_dialog_title)
                        val message = getString(R.string.unlock_topic_dialog_message, it.topicTitle, it.price)
                        val positiveButton = getString(R.string.unlock_topic_dialog_positive)
                        val negativeButton = getString(R.string.unlock_topic_dialog_negative)
                        val dialogIconRes = R.drawable.ic_lock_unlock_level_dialog
                        // This type comes back through onPositiveResult when the user confirms,
                        // and is forwarded to the view model there.
                        val dialogType = EAlertDialogType.UNLOCK_TOPIC
                        showAlertDialog(
                            title = title,
                            message = message,
                            positiveButton = positiveButton,
                            negativeButton = negativeButton,
                            titleImageRes = dialogIconRes,
                            dialogType = dialogType
                        )
                    }
                    is TopicsViewModel.UiEvent.PurchaseTopic -> {
                        // requireActivity throws if the fragment is detached; the purchase call
                        // takes the host activity.
                        purchaseManager.purchaseLockedTopic(requireActivity(), it.topicModel)
                    }
                    else -> {
                    }
                }
            }
        }

        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.RESUMED) {
            // Every purchase event is logged. Only LockedTopicPurchased acts: its topic goes down
            // the same view model path as a tapped topic.
            purchaseManager.purchaseEventFlow.collect { event ->
                CrashLogger.logMessage("TopicsFragment-> purchaseManagerChannel-> event: $event ")

                when (event) {
                    is PurchaseManager.PurchaseEvent.LockedTopicPurchased -> {
                        viewModel.onTopicItemClicked(event.topic)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * The callback is registered with the fragment as lifecycle owner, so it is removed when the
     * fragment is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Back press is handled once here, then the view model decides where to navigate
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                // Disabling first means a later back press, including onBackPressed from
                // DismissEvent, skips this callback and goes to the next one or the default
                // handling.
                override fun handleOnBackPressed() {
                    this.isEnabled = false
                    // The current destination can be null; it is passed as is so the view model
                    // picks the target.
                    viewModel.navigateFromTopics(findNavController().currentDestination)
                }
            }
        )
        super.onCreate(savedInstanceState)
    }

    /**
     * Both adapter callbacks only hand the topic to the view model, which decides which event to
     * emit.
     */
    override fun onTopicClick(topicModel: TopicModel) {
        viewModel.onTopicItemClicked(topicModel)
    }

    override fun onTopicLocked(topicModel: TopicModel) {
        viewModel.onTopicLocked(topicModel)
    }

    override fun onDestroyView() {
        // Detaching lets the RecyclerView release the adapter before the view goes; the adapter
        // field still keeps its reference.
        viewBinding.recyclerView.adapter = null
        super.onDestroyView()
    }
}
