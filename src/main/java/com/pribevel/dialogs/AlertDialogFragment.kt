/*
 * Navigation-driven dialog whose texts, button labels, title icon, dialogType and cancelability
 * all come from its nav args. setupUi fills the views and wires both buttons. Each click dismisses
 * the dialog, plays the "click" sound and reports POSITIVE or NEGATIVE with the dialogType. The
 * caller reads the result under the shared key "alertDialogResult" and uses dialogType to tell
 * apart different dialogs that use this fragment.
 */
package com.pribevel.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.navArgs
import com.pribevel.dataClasses.callbacks.AlertDialogCallback
import com.pribevel.dataClasses.callbacks.AlertDialogCallback.CallbackAction
import com.pribevel.databinding.DialogFragmentAlertBinding
import com.pribevel.emojiquiz2.R
import com.pribevel.images.SoundManager
import com.pribevel.utils.extensions.setNavigationResult
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Dialog that shows a title, a message and positive/negative buttons, and reports the
 * user's choice (or dismissal) as the "alertDialogResult" navigation result.
 */
@AndroidEntryPoint
open class AlertDialogFragment : HiltAlertDialogFragment<DialogFragmentAlertBinding>() {

    /**
     * dialogType is never shown; it is only echoed back in each AlertDialogCallback so the
     * listener knows which dialog answered.
     */
    private val args: AlertDialogFragmentArgs by navArgs()

    @Inject
    lateinit var soundManager: SoundManager

    // Override methods

    override fun isDialogCancelable() = args.isDialogCancelable

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogFragmentAlertBinding =
        DialogFragmentAlertBinding::inflate

    override fun getDialogSize() = Pair(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun isTransparentBackground() = true

    override fun onBackPressed() {
    }

    override fun getDialogTheme(): Int = R.style.BaseDialogTheme

    override fun subscribeToViewModel() {

    }

    override fun setupUi() {
        binding.run {
            // Leaving a text arg null or empty hides its view. With no negativeButton text you get
            // a one-button dialog. Whitespace-only text is not empty, so it still shows.
            bindText(args.title, tvTitle)
            bindText(args.message, tvMessage)
            bindText(args.positiveButton, tvPositive)
            bindText(args.negativeButton, tvNegative)
            // The icon goes at the end side of the title (right in left-to-right layouts). A
            // titleImageRes of 0 sets no drawable.
            tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, args.titleImageRes, 0)
        }
        binding.tvPositive.setOnClickListener {
            dismiss()
            soundManager.playSound("click")
            setNavigationResult(
                AlertDialogCallback(CallbackAction.POSITIVE, args.dialogType),
                "alertDialogResult"
            )
        }
        binding.tvNegative.setOnClickListener {
            dismiss()
            soundManager.playSound("click")
            setNavigationResult(
                AlertDialogCallback(CallbackAction.NEGATIVE, args.dialogType),
                "alertDialogResult"
            )
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs on every dismissal, including the dismiss() in each click handler. So a
        // DISMISS result for the same dialogType is also set under "alertDialogResult".
        setNavigationResult(AlertDialogCallback(CallbackAction.DISMISS, args.dialogType),"alertDialogResult")
    }

    /**
     * Left empty because arguments arrive through navArgs, not through this Bundle.
     */
    override fun readArguments(args: Bundle?) {}

    // Private methods

    // Hides the view when there is no text, otherwise shows it with the text
    private fun bindText(text: String?, view: TextView) {
        if (text.isNullOrEmpty()) view.visibility = View.GONE else {
            view.visibility = View.VISIBLE
            view.text = text
        }
    }
}
