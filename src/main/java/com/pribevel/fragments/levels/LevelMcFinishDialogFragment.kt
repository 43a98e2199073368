/*
 * setupUi reads the level number, progress percent and reward from the activity-wide session view
 * model and wires three exits. Continue and back call finish directly. Double-up asks the dialog's
 * view model to build the video request, which also raises its flag, and hands that request to
 * AdsManager. subscribeToViewModel then waits on the ads event flow and ends the dialog when a
 * double-up close arrives after that flag is set. finish is the single path out: it posts the
 * navigation result and then dismisses.
 */
package com.pribevel.fragments.levels

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pribevel.dataClasses.callbacks.LevelMcFinishDialogCallback
import com.pribevel.databinding.ViewDialogLevelMcBinding
import com.pribevel.emojiquiz2.R
import com.pribevel.managers.adsManager.AdsManager
import com.pribevel.utils.extensions.setNavigationResult
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Ends a multiple-choice level: its score and the coins won, with a video that doubles them. The
 * result "levelMcFinishDialogResult" tells the question screen whether a video was just shown, so
 * no interstitial follows.
 */
class LevelMcFinishDialogFragment : LevelMcFinishDialogHilt<ViewDialogLevelMcBinding>() {

    @Inject
    lateinit var adsManager: AdsManager

    private val viewModel: LevelMcFinishDialogViewModel by viewModels()
    /**
     * Scoped to the activity, not to this dialog, so the values read in setupUi come from the
     * session shared with the activity's other screens.
     */
    private val gameSessionViewModel: McGameSessionViewModel by activityViewModels()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewDialogLevelMcBinding =
        ViewDialogLevelMcBinding::inflate

    override fun isDialogCancelable() = false
    override fun getDialogTheme() = R.style.BaseDialogTheme
    override fun isTransparentBackground() = true
    override fun getDialogSize(): Pair<Int, Int> =
        Pair(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)

    override fun readArguments(bundle: Bundle?) {
    }

    override fun setupUi() {
        val rewardAmount = gameSessionViewModel.getRewardAmount()
        // A null level number is shown as 0 in the title.
        binding.tvTitle.text = getString(R.string.level_mc_finish_title, gameSessionViewModel.getLevelNum() ?: 0)
        binding.tvMessage.text = getString(R.string.level_mc_finish_message, gameSessionViewModel.getProgressPercent(), rewardAmount)
        binding.btnPrimary.setText(R.string.level_mc_continue)
        binding.btnPrimary.setOnClickListener { finish(shouldAvoidInterstitial = false) }
        // Doubling needs coins to double.
        binding.btnSecondary.visibility = if (rewardAmount > 0) View.VISIBLE else View.GONE
        // A reward of 0 hides this button, while a reward of 15 shows it and would send 15 into
        // the video request.
        binding.btnSecondary.setText(R.string.level_mc_double_up)
        // requestDoubleUp runs before the ad is shown, so isDoubleUpRequested is already true when
        // the ad's close event comes back.
        binding.btnSecondary.setOnClickListener { adsManager.showRewardedAd(viewModel.requestDoubleUp(rewardAmount)) }
        binding.btnTertiary.visibility = View.GONE
    }

    override fun subscribeToViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The collection runs only while the view is started and restarts on each start.
                // Any double-up close seen after the request ends the dialog, because the event's
                // payload is not read here.
                adsManager.adsEventFlow.collect { event ->
                    if (event is AdsManager.AdsEvent.OnDoubleUpRewardedAdClosed && viewModel.isDoubleUpRequested) {
                        finish(shouldAvoidInterstitial = true)
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        finish(shouldAvoidInterstitial = false)
    }

    /**
     * Continue, back and the double-up close all end here, so each way out sets the result before
     * dismissing.
     */
    private fun finish(shouldAvoidInterstitial: Boolean) {
        setNavigationResult(LevelMcFinishDialogCallback(shouldAvoidInterstitial), "levelMcFinishDialogResult")
        dismiss()
    }
}
