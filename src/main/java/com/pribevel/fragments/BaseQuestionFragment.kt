/*
 * Base for question screens that turns the question view model's events into navigation and alert
 * dialogs, and turns the user's positive dialog answers back into view model calls. Subclasses
 * supply questionViewModel. subscribeToViewModel collects its eventFlow only while the view is
 * resumed, and each event either navigates, goes back, or shows an alert dialog tagged with an
 * EAlertDialogType. When such a dialog is confirmed, onPositiveResult receives that type and
 * either reports the rating and opens the app rating page, or loads a coin video.
 */
package com.pribevel.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pribevel.appcore.AppNavigator
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EAlertDialogType
import com.pribevel.fragments.questions.BaseQuestionViewModel
import com.pribevel.fragments.questions.BaseQuestionViewModel.NavEvent
import com.pribevel.utils.extensions.navigateSafe
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

abstract class BaseQuestionFragment<VB: androidx.viewbinding.ViewBinding> : BaseFragment<VB>() {
    /**
     * Must be ready by the time subscribeToViewModel or onPositiveResult runs, since both read it.
     */
    abstract val questionViewModel: BaseQuestionViewModel

    /**
     * Handles the positive result of the alert dialogs shown by the question fragments.
     */
    override fun onPositiveResult(dialogType: EAlertDialogType) {
        super.onPositiveResult(dialogType)

        // The two rating types differ only in the flag passed to onRatingSubmitted: false for
        // RATE_US and true for RATE_US_FOR_REWARD. Any type not listed here does nothing beyond
        // the handling in super.
        when (dialogType) {
            EAlertDialogType.RATE_US -> {
                questionViewModel.onRatingSubmitted(false)
                AppNavigator.instance.rateApp(requireContext(), "YOUR_APP_ID")
            }
            EAlertDialogType.RATE_US_FOR_REWARD -> {
                questionViewModel.onRatingSubmitted(true)
                AppNavigator.instance.rateApp(requireContext(), "YOUR_APP_ID")
            }
            EAlertDialogType.FREE_COINS -> loadExtraCoinsVideo(adsManager)
            else -> return
        }
    }

    override fun subscribeToViewModel() {
        super.subscribeToViewModel()

        // Launch a new coroutine that listens and handles events from the event flow while this fragment
        // is on "resumed" state. repeatOnLifeCycle function make sure collecting stops when in background and re-starts
        // when foreground
        viewLifecycleOwner.lifecycleScope.launch {
            // Each resume starts a fresh collection, so events emitted while the view is paused
            // are not handled by this block. Whether they are seen later depends on how eventFlow
            // buffers or replays them.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                val navEventHandler: suspend (event: NavEvent) -> Unit = {navEvent ->
                    when (navEvent){
                        is NavEvent.DestinationNavigation -> {
                            // currentFragmentId is passed both as the source for navigateSafe and
                            // to build the nav options.
                            navigateSafe(navEvent.destination, currentFragmentId, navEvent.bundle, AppNavigator.instance.buildNavOptions(currentFragmentId))
                        }
                        NavEvent.PopBackStack -> {
                            activity?.onBackPressed()
                        }
                        NavEvent.ShowRateUsDialog -> {
                            showAlertDialog(
                                getString(R.string.rating_dialog_title),
                                getString(R.string.rating_dialog_message, getString(R.string.app_name)) ,
                                getString(R.string.rating_dialog_positive),
                                getString(R.string.rating_dialog_negative),
                                R.drawable.ic_star_rating_dialog,
                                dialogType = EAlertDialogType.RATE_US
                            )
                        }
                        NavEvent.ShowRewardDialog -> {
                            showAlertDialog(
                                getString(R.string.rating_for_reward_dialog_title),
                                getString(R.string.rating_for_reward_dialog_message, 1000) ,
                                getString(R.string.rating_for_reward_dialog_neutral),
                                titleImageRes = R.drawable.ic_star_rating_dialog,
                                dialogType = EAlertDialogType.RATE_US_FOR_REWARD
                            )
                        }
                        // NavigateNext does not navigate from here; it opens the free-coins dialog
                        // instead.
                        NavEvent.NavigateNext -> {
                            showFreeCoinsDialog()
                        }
                    }
                }

                // Trigger the flow and start listening for values. This is a suspending call and it is not the same as LiveData observer method
                questionViewModel.eventFlow.collect(navEventHandler)
            }
        }
    }
}
