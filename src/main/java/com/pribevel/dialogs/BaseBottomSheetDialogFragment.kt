/*
 * Base bottom sheet that owns a view binding and runs a fixed setup order. onCreateView builds the
 * binding through bindingInflater, and onViewCreated hands the arguments to readArguments before
 * running setupUi and subscribeToViewModel. onDestroyView then drops the binding. The back key is
 * routed to onBackPressed, and show keeps one instance from being added twice until it is
 * dismissed.
 */
package com.pribevel.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pribevel.utils.extensions.bundleOrEmpty

abstract class BaseBottomSheetDialogFragment<VB : ViewBinding> : BottomSheetDialogFragment() {

    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window fails the
     * cast on null.
     */
    protected val binding: VB
        @Suppress("UNCHECKED_CAST")
        get() = _binding as VB

    /**
     * Held untyped and cast in binding; it is set only in onCreateView and cleared in
     * onDestroyView, so no view is kept after the fragment's view is destroyed.
     */
    private var _binding: ViewBinding? = null

    /**
     * True from a committed show until onDismiss.
     */
    private var shown = false

    /**
     * Called with attachToParent false, because the fragment manager attaches the returned root
     * itself.
     */
    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB

    protected abstract fun readArguments(bundle: Bundle)
    protected abstract fun setupUi()
    protected abstract fun subscribeToViewModel()
    /**
     * Back never closes the sheet by itself, so an implementation has to dismiss when it wants
     * back to close.
     */
    protected abstract fun onBackPressed()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are read before setupUi and subscribeToViewModel so both can rely on them.
        arguments.bundleOrEmpty().let(::readArguments)
        setupUi()
        subscribeToViewModel()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The listener sees both key-down and key-up, so onBackPressed runs on key-up alone.
        // Returning true for both stops the default cancel on back.
        dialog.setOnKeyListener { _, keyCode, event ->
            var handled = false
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_UP) onBackPressed()
                handled = true
            }
            handled
        }
        return dialog
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Blocks a second add of the same instance until onDismiss clears the flag.
        if (shown) return
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            // commit throws IllegalStateException once state is saved. The exception is logged and
            // shown stays false, so a later show can retry.
            ft.commit()
            shown = true
        } catch (e: IllegalStateException) {
            Log.d("BaseDialogFragment", "FragmentTransaction Exception $e")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = bindingInflater(inflater, container, false)
        return requireNotNull(_binding).root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clearing the flag here lets the same instance be shown again after any dismissal,
        // whether by dismiss or by cancel.
        shown = false
    }
}
