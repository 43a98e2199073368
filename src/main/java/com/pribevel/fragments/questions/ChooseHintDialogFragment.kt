/*
 * Shows a cancelable, transparent, content-sized dialog that lists hint choices and reports the
 * chosen one back. setupUi builds the adapter before asking the view model to load hints from the
 * navigation arguments. The view model answers with a NotifyRecycler event, collected only while
 * the view is resumed, and that event fills the adapter. Clicking a hint dismisses the dialog and
 * sets the hint as the navigation result under the key "hint".
 */
package com.pribevel.fragments.questions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.addRepeatingJob
import androidx.navigation.fragment.navArgs
import com.pribevel.adapters.HintAdapter
import com.pribevel.databinding.DialogFragmentChooseHintBinding
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EHint
import com.pribevel.utils.extensions.setNavigationResult
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collect

@AndroidEntryPoint
class ChooseHintDialogFragment : ChooseHintDialogHiltBase<DialogFragmentChooseHintBinding>(), HintAdapter.HintClickListener {

    /**
     * Scoped to this dialog fragment, so the loaded hints belong to this dialog's own view model
     * instance.
     */
    private val viewModelLazy by viewModels<ChooseHintDialogViewModel>()
    private val argsLazy by navArgs<ChooseHintDialogFragmentArgs>()
    private lateinit var adapter: HintAdapter

    override fun getDialogTheme() = R.style.BaseDialogTheme
    override fun isTransparentBackground() = true
    override fun isDialogCancelable() = true

    override fun getDialogSize(): Pair<Int, Int> = Pair(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT
    )

    override fun readArguments(bundle: Bundle?) {
        // Using SafeArgs directly via argsLazy
    }

    override fun setupUi() {
        setupAdapter()
        viewModelLazy.loadHints(argsLazy.hintsDialogData)
    }

    private fun setupAdapter() {
        adapter = HintAdapter(callback = this)
        binding.recyclerView.adapter = adapter
    }

    override fun onHintClick(hint: EHint) {
        dismiss()
        // The key "hint" is what the result is stored under, so any reader must use the same
        // string.
        setNavigationResult(hint, "hint")
    }

    override fun onBackPressed() {
        dismiss()
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogFragmentChooseHintBinding = DialogFragmentChooseHintBinding::inflate

    override fun subscribeToViewModel() {
        // Collection starts each time the view reaches RESUMED and is cancelled when it drops
        // below that state.
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.RESUMED) {
            viewModelLazy.events.collect(::processViewEvent)
        }
    }

    private fun processViewEvent(viewEvent: ChooseHintDialogViewModel.UiEvent) {
        when (viewEvent) {
            is ChooseHintDialogViewModel.UiEvent.NotifyRecycler -> {
                // Guards against an event that arrives before setupAdapter has run; the items of
                // such an event are dropped.
                if (::adapter.isInitialized) adapter.setItems(viewEvent.data)
            }
        }
    }
}
