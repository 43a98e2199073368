/*
 * onCreateView inflates the subclass's binding, and onViewCreated calls initialize and then
 * subscribeToViewModel in that order. onStart pushes the subclass's header to the activity on
 * every start, and onDestroyView drops the binding. While resumed, two flows are collected side by
 * side. AnimationEventBus events become coin animations, screen blocking or a jump to the market.
 * The subclass view model's NavEvents become navigation or a back press. All contact with the
 * activity goes through the activity-scoped shared view model.
 */
package com.pribevel.fragments.questions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import com.pribevel.activities.BaseActivitySharedViewModel
import com.pribevel.appcore.AnimationEventBus
import com.pribevel.appcore.AnimationEventBus.AnimationEvent
import com.pribevel.appcore.AppNavigator
import com.pribevel.billing.IPurchaseManager
import com.pribevel.dataClasses.HeaderItem
import com.pribevel.emojiquiz2.R
import com.pribevel.managers.adsManager.AdsManager
import com.pribevel.utils.extensions.navigateSafe
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Base of a question screen laid out from its own binding: it puts up the screen's header, sends
 * the coin animations and screen blocking to the activity, and follows the view model's
 * navigation.
 */
abstract class BaseLayoutFragment<VB : ViewBinding> : Fragment() {

    /**
     * Nullable so the view can be released while the fragment itself lives on; reading binding
     * outside onCreateView to onDestroyView throws.
     */
    private var _binding: VB? = null

    /** Valid only between onCreateView and onDestroyView. */
    protected val binding: VB get() = _binding!!

    /**
     * One instance per activity, shared by every fragment in it, which is how headers, animations
     * and blocking reach the activity.
     */
    private val sharedActivityViewModel: BaseActivitySharedViewModel by activityViewModels()

    /** The navigation destination of this screen. */
    abstract val currentFragmentId: Int
    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB

    abstract fun provideAdsManager(): AdsManager
    abstract fun providePurchaseManager(): IPurchaseManager
    abstract fun provideViewModel(): BaseQuestionViewModel
    /**
     * Runs after the binding exists and before any collection starts.
     */
    abstract fun initialize()
    abstract fun onCreateHeader(): HeaderItem

    fun getBaseActivitySharedViewModel(): BaseActivitySharedViewModel = sharedActivityViewModel

    /**
     * Open, so a subclass that overrides it without calling super drops both collections below.
     */
    open fun subscribeToViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collections are cancelled on pause and started again on the next resume.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // A child coroutine is needed because collect does not return, so the view model
                // collection below can run alongside.
                launch {
                    AnimationEventBus.getEventFlow().collect { event ->
                        when (event) {
                            is AnimationEvent.ShowCoinsAnimation ->
                                sharedActivityViewModel.showCoinsAnimation(event.coinsAmount, event.eCountAnimAction)
                            // Goes through the global market action from whichever screen is
                            // current.
                            AnimationEvent.OpenMarket -> navigateSafe(R.id.action_global_marketFragment, currentFragmentId)
                            is AnimationEvent.BlockScreen -> sharedActivityViewModel.blockScreen(event.shouldBlock)
                        }
                    }
                }
                // Only DestinationNavigation and PopBackStack are handled; other NavEvents are
                // ignored by this base.
                provideViewModel().eventFlow.collect { event ->
                    when (event) {
                        is BaseQuestionViewModel.NavEvent.DestinationNavigation ->
                            navigateSafe(event.destination, currentFragmentId, event.bundle, AppNavigator.buildNavOptions(currentFragmentId))
                        // Uses the activity's back handling rather than the NavController; if the
                        // fragment is detached, activity is null and nothing happens.
                        BaseQuestionViewModel.NavEvent.PopBackStack -> activity?.onBackPressed()
                        else -> {}
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = bindingInflater(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize()
        subscribeToViewModel()
    }

    override fun onStart() {
        super.onStart()
        // Called on every start, so coming back to this screen sets its header again.
        sharedActivityViewModel.updateHeader(onCreateHeader())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view on the back stack, so the binding is dropped with the
        // view.
        _binding = null
    }
}
