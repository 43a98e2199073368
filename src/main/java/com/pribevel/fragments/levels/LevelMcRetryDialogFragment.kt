/*
 * readArguments passes the navigation arguments into the view model, which from then on drives the
 * dialog through UiEvents. AfterInit sets the title and the rate option, each timer tick rewrites
 * the countdown, and TimerFinished enables retry. DismissDialog is the only event that posts the
 * result and closes the dialog. The skip-video button raises a local flag and shows a rewarded ad,
 * and only a rewarded close seen while that flag is up counts as a retry. Rating notifies the view
 * model and leaves for the store, and onResume lets the view model decide whether coming back ends
 * the wait.
 */
package com.pribevel.fragments.levels

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pribevel.appcore.AppNavigator
import com.pribevel.dataClasses.RewardVideoData
import com.pribevel.dataClasses.callbacks.LevelMcRetryDialogCallback
import com.pribevel.databinding.ViewDialogLevelMcBinding
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.ERewardedAdType
import com.pribevel.images.PurchaseManager
import com.pribevel.managers.adsManager.AdsManager
import com.pribevel.utils.TimeFormatter
import com.pribevel.utils.extensions.setNavigationResult
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * The wait before a multiple-choice level may be played again: a countdown, then "try again".
 * A video or rating the game skips the wait. The result "levelMcRetryDialogResult" says whether
 * the level should start.
 */
class LevelMcRetryDialogFragment : LevelMcRetryDialogHilt<ViewDialogLevelMcBinding>() {

    @Inject
    lateinit var adsManager: AdsManager

    @Inject
    lateinit var purchaseManager: PurchaseManager

    private val viewModel: LevelMcRetryDialogViewModel by viewModels()
    /**
     * Kept on the fragment and cleared after each match, so a skip-level close is acted on only
     * when this dialog asked for the video.
     */
    private var isSkipVideoRequested = false

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewDialogLevelMcBinding =
        ViewDialogLevelMcBinding::inflate

    override fun isDialogCancelable() = false
    override fun getDialogTheme() = R.style.BaseDialogTheme
    override fun isTransparentBackground() = true
    override fun getDialogSize(): Pair<Int, Int> =
        Pair(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)

    override fun readArguments(bundle: Bundle?) {
        // With a null bundle, initialize is never called.
        bundle?.let { viewModel.initialize(LevelMcRetryDialogFragmentArgs.fromBundle(it)) }
    }

    override fun setupUi() {
        binding.btnPrimary.setText(R.string.level_mc_retry)
        // Disabled until the TimerFinished event enables it.
        binding.btnPrimary.isEnabled = false
        binding.btnPrimary.setOnClickListener { viewModel.onRetryClicked() }
        binding.btnSecondary.setText(R.string.level_mc_skip_video)
        binding.btnSecondary.setOnClickListener {
            isSkipVideoRequested = true
            // The amount is 0, so this video only skips the wait and pays no coins.
            adsManager.showRewardedAd(RewardVideoData(ERewardedAdType.SKIP_MC_LEVEL_TIME, 0, "skip_level_mc_time", "skip_level_mc_time"))
        }
        binding.btnTertiary.setText(R.string.level_mc_rank_us)
        binding.btnTertiary.setOnClickListener {
            viewModel.onRankUsClicked()
            // The view model is told first, so its state is set before the store opens and before
            // the next onResume calls dismissIfRated.
            AppNavigator.instance.rateApp(requireContext(), "YOUR_APP_ID")
        }
    }

    /**
     * Runs on every resume, including the first one after creation; whether the dialog closes is
     * decided by the view model.
     */
    override fun onResume() {
        super.onResume()
        // Back from the store after rating: the wait is over.
        viewModel.dismissIfRated()
    }

    override fun subscribeToViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A child coroutine is needed because collect only returns when its flow ends.
                // Without it, the ads collection below would never start.
                launch {
                    viewModel.events.collect { event ->
                        when (event) {
                            is LevelMcRetryDialogViewModel.UiEvent.AfterInit -> {
                                binding.tvTitle.text = getString(R.string.level, event.levelNum)
                                // The rate option shows only when the view model asks for it in
                                // AfterInit.
                                binding.btnTertiary.visibility = if (event.shouldShowRankUsOption) View.VISIBLE else View.GONE
                            }
                            is LevelMcRetryDialogViewModel.UiEvent.OnTimerTick ->
                                binding.tvMessage.text = getString(R.string.level_mc_retry_message, TimeFormatter.formatDuration(event.timeRemaining))
                            // Once the wait is over there is nothing left to skip, so retry is
                            // enabled and the video button is hidden.
                            LevelMcRetryDialogViewModel.UiEvent.TimerFinished -> {
                                binding.tvMessage.setText(R.string.level_mc_retry_ready)
                                binding.btnPrimary.isEnabled = true
                                binding.btnSecondary.visibility = View.GONE
                            }
                            is LevelMcRetryDialogViewModel.UiEvent.DismissDialog -> {
                                // The result carries the level number and whether to navigate;
                                // this is the only place the dialog dismisses itself.
                                setNavigationResult(LevelMcRetryDialogCallback(event.levelNum, event.shouldNavigate), "levelMcRetryDialogResult")
                                dismiss()
                            }
                        }
                    }
                }
                // Runs in the repeatOnLifecycle block itself, alongside the view model collection
                // above.
                adsManager.adsEventFlow.collect { event ->
                    if (event is AdsManager.AdsEvent.OnSkipLevelRewardedAdClosed && isSkipVideoRequested) {
                        // The flag is cleared before the reward check, so an unrewarded close
                        // still frees the button to ask again while the countdown keeps running.
                        isSkipVideoRequested = false
                        if (event.isRewarded) viewModel.onRetryClicked()
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back does not dismiss here; closing goes through the view model, and the dialog closes
        // only on DismissDialog.
        viewModel.onCloseClicked()
    }
}
