/*
 * Welcome reward dialog whose message is filled in only when its view model emits Show, and which
 * closes itself on Dismiss after the claim button is pressed. It cannot be cancelled by an outside
 * touch. Its empty onBackPressed, together with the base class consuming the back key, leaves back
 * presses with no effect.
 */
package com.pribevel.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.addRepeatingJob
import com.pribevel.databinding.DialogFragmentWelcomeBinding
import com.pribevel.emojiquiz2.R
import kotlinx.coroutines.flow.collect
import java.util.Locale

class WelcomeDialogFragment : HiltWelcomeDialogFragment<DialogFragmentWelcomeBinding>() {
    private val viewModel: WelcomeDialogViewModel by viewModels()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogFragmentWelcomeBinding
        get() = DialogFragmentWelcomeBinding::inflate

    private fun bindViews() {
        with(binding) {
            // Locale.ENGLISH fixes how the amount 1000 is formatted whatever the device locale; it
            // is the same amount the view model counts up when the reward is claimed.
            tvMessage.text = String.format(Locale.ENGLISH, getString(R.string.welcome_dialog_message), 1000)
            btnClaim.setOnClickListener { viewModel.claimReward() }
        }
    }

    override fun getDialogSize() = Pair(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun readArguments(bundle: Bundle?) {}

    override fun getDialogTheme(): Int = R.style.BaseDialogTheme

    override fun isTransparentBackground(): Boolean = true

    override fun isDialogCancelable(): Boolean = false

    override fun subscribeToViewModel() {
        // Collection starts each time the view reaches RESUMED and is cancelled when it drops
        // below, so Show and Dismiss are only handled while the dialog is resumed.
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.RESUMED) {
            viewModel.events.collect { e ->
                when (e) {
                    is WelcomeDialogViewModel.Event.Show -> bindViews()
                    is WelcomeDialogViewModel.Event.Dismiss -> dismiss()
                }
            }
        }
    }

    override fun setupUi() {}
    override fun onBackPressed() {}
}
