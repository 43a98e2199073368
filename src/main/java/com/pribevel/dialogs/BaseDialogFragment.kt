/*
 * Base for view-bound dialogs that maps a set of abstract hooks onto the Android dialog lifecycle.
 * onCreate applies the theme and cancelable flag, and onCreateDialog strips the title, traps the
 * back key and sizes the window. onCreateView inflates the binding through bindingInflater, and
 * onViewCreated then calls readArguments, setupUi and subscribeToViewModel in that order. The
 * binding lives from onCreateView to onDestroyView. The shown flag, set by show and cleared by
 * onDismiss, stops the same instance from being added again while it is up.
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
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewbinding.ViewBinding
import com.pribevel.utils.CrashLogger

abstract class BaseDialogFragment<VB : ViewBinding> : DialogFragment() {

    /**
     * Only usable between onCreateView and onDestroyView; outside that span _binding is null.
     */
    protected val binding: VB
        @Suppress("UNCHECKED_CAST")
        get() = _binding as VB

    private var _binding: ViewBinding? = null

    private var shown = false

    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB

    protected abstract fun isDialogCancelable() : Boolean
    protected abstract fun getDialogTheme() : Int
    protected abstract fun getDialogSize(): Pair<Int, Int>
    protected abstract fun isTransparentBackground(): Boolean
    protected abstract fun readArguments(bundle: Bundle?)

    protected abstract fun setupUi()
    protected abstract fun subscribeToViewModel()
    protected abstract fun onBackPressed()

    /**
     * Any exception from the framework's dismiss is logged through CrashLogger and swallowed, so
     * callers never see a failed dismiss.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            CrashLogger.logError(e, "BaseDialogFragment-> dismiss-> ERROR: ${e.message}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CrashLogger.logMessage("${this::class.java.simpleName}-> onViewCreated")
        // Unlike BaseBottomSheetDialogFragment, readArguments may receive null here.
        arguments.let(::readArguments)
        // Runs after readArguments and before subscribeToViewModel, so views are configured from
        // the arguments before any view model event is handled.
        setupUi()
        subscribeToViewModel()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // onBackPressed runs on key-up alone; key-down is consumed too, so back does not cancel.
        dialog.setOnKeyListener { _, keyCode, event ->
            var handled = false
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_UP) onBackPressed()
                handled = true
            }
            handled
        }
        // If the dialog has no window, neither the transparent background nor the size is applied.
        // getDialogSize returns (width, height), e.g. (WRAP_CONTENT, WRAP_CONTENT) sizes the
        // window to its content in both directions.
        dialog.window?.let {
            if (isTransparentBackground())
               it.setBackgroundDrawableResource(android.R.color.transparent)

            val size = getDialogSize()
            it.setLayout(size.first, size.second)
        }
        return dialog
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // A second show on the same instance before onDismiss is ignored. shown is set only after
        // the commit returns, so an IllegalStateException leaves it false and a later call can try
        // again. commitAllowingStateLoss lets the add proceed even after the host has saved its
        // state.
        if (shown) return
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
            shown = true
        } catch (e: IllegalStateException) {
            CrashLogger.logError(e, "BaseDialogFragment -> show dialog-> error: ${e.message}")
            Log.d("BaseDialogFragment", "FragmentTransaction Exception $e")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, getDialogTheme())
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        val cancelable = isDialogCancelable()
        // The fragment-level flag is kept by DialogFragment and applied to the dialog it creates,
        // so this is what decides whether back or outside touches can cancel.
        setCancelable(cancelable)
        dialog?.setCancelable(cancelable)
        dialog?.setCanceledOnTouchOutside(cancelable)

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
        // Cleared so the fragment keeps no reference to destroyed views; binding must not be read
        // again until the next onCreateView.
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        shown = false
    }
}
