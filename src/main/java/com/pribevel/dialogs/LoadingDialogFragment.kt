package com.pribevel.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.pribevel.databinding.DialogFragmentLoadingBinding
import com.pribevel.emojiquiz2.R
import com.pribevel.utils.CrashLogger
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * A non-cancelable dialog fragment that shows a loading message and dismisses
 * itself after a timeout.
 */
@AndroidEntryPoint
class LoadingDialogFragment : HiltLoadingDialogFragment<DialogFragmentLoadingBinding>() {

    /** CoroutineScope for the dismiss timeout */
    private val scope = CoroutineScope(Job() + Dispatchers.Main)

    /**
     * Configure the bindingInflater for the fragment.
     * @return The function that inflates the view binding for the fragment.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogFragmentLoadingBinding =
        DialogFragmentLoadingBinding::inflate

    /**
     * Determine whether the dialog is cancelable or not.
     * @return True if the dialog is cancelable, false otherwise.
     */
    override fun isDialogCancelable() = false

    /**
     * Specify the size of the dialog.
     * @return A pair of the width and height parameters for the dialog.
     */
    override fun getDialogSize(): Pair<Int, Int> =
        Pair(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    /**
     * Determine whether the dialog has a transparent background or not.
     * @return True if the dialog has a transparent background, false otherwise.
     */
    override fun isTransparentBackground() = false

    /**
     * With isCancelable false and back ignored, only the timeout or the caller closes this dialog.
     */
    override fun onBackPressed() {}

    /**
     * Define the theme for the dialog.
     * @return The resource ID of the dialog theme.
     */
    override fun getDialogTheme(): Int = R.style.BaseDialogTheme

    /**
     * Subscribe to ViewModel.
     */
    override fun subscribeToViewModel() {}

    /**
     * Set up the UI for the fragment: start the timeout and show the loading message.
     */
    override fun setupUi() {
        startTimeout()
        val message = getString(R.string.loading_dialog_message)
        binding.messageView.setLoading(message)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        CrashLogger.logMessage( "LoadingDialogFragment-> onDismiss")
        // Cancelling stops a pending timeout, so dismiss() is not called again after the dialog
        // has closed.
        scope.cancel()
    }

    // Dismisses the dialog after 30 seconds to prevent infinite loading
    private fun startTimeout() {
        // onDismiss cancels the scope for good. If setupUi runs again on the same instance, this
        // check starts no second timer.
        if (scope.isActive) {
            // The scope uses Dispatchers.Main, so dismiss() runs on the main thread.
            scope.launch {
                delay(30000L) // 30 seconds
                CrashLogger.logMessage("LoadingDialogFragment-> TIME OUT")
                doWhenTimeout()
            }
        }
    }

    private fun doWhenTimeout() {
        try {
            // dismiss() commits a fragment transaction, which throws IllegalStateException once
            // the host state is saved. The error is logged rather than crashing.
            dismiss()
        } catch (e: Exception) {
            CrashLogger.logError( e, "LoadingDialogFragment-> doWhenTimeout-> dismiss error: ${e.message}")
        }
    }

    /**
     * Read any necessary arguments for the fragment.
     */
    override fun readArguments(args: Bundle?) {}
}
