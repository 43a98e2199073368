/*
 * Event dialog whose views are built in code rather than from XML. The EventDialogData parcelable
 * under "eventDialogData" supplies the background colour, title and subtitle, which setupUi fills
 * in. Continue plays a click through the view model and then closes; back closes without the
 * sound.
 */
package com.pribevel.dialogs.eventDialog

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.pribevel.dataClasses.EventDialogData
import com.pribevel.emojiquiz2.R
import com.pribevel.managers.adsManager.AdsManager
import com.pribevel.utils.extensions.setNavigationResult

/**
 * Congratulates on a finished or unlocked level or topic. On close it leaves
 * "shouldAvoidInterstitial" on the screen below, which then shows the next queued dialog.
 */
class EventDialogFragment : EventDialogHiltFragment<EventDialogFragment.EventDialogBinding>() {

    lateinit var adsManager: AdsManager

    private val viewModel: EventDialogViewModel by viewModels()

    /**
     * Null until readArguments runs, and it stays null when the bundle has no such entry.
     */
    private var eventDialogData: EventDialogData? = null

    /**
     * The dialog's views, built in code: title, message and a continue button.
     */
    class EventDialogBinding(
        private val rootView: LinearLayout,
        val tvTitle: TextView,
        val tvMessage: TextView,
        val btnContinue: Button
    ) : ViewBinding {
        override fun getRoot(): View = rootView

        companion object {
            fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): EventDialogBinding {
                val context = inflater.context
                // 24 dp turned into pixels, so at a density of 2.0 every side gets 48 px.
                val padding = (24 * context.resources.displayMetrics.density).toInt()
                val title = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f); gravity = Gravity.CENTER }
                val message = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f); gravity = Gravity.CENTER }
                // White text for both labels; the background comes from the event data in setupUi.
                listOf(title, message).forEach { it.setTextColor(Color.WHITE) }
                val button = Button(context).apply { setText(android.R.string.ok) }
                val root = LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    gravity = Gravity.CENTER_HORIZONTAL
                    setPadding(padding, padding, padding, padding)
                    addView(title)
                    addView(message)
                    addView(button)
                }
                // The base fragment calls this with attachToParent false, so the root is returned
                // unattached for the fragment to place.
                if (attachToParent) parent?.addView(root)
                return EventDialogBinding(root, title, message, button)
            }
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> EventDialogBinding =
        EventDialogBinding.Companion::inflate

    override fun isDialogCancelable(): Boolean = false

    override fun getDialogTheme(): Int = R.style.BaseDialogTheme

    override fun getDialogSize() = Pair(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun isTransparentBackground(): Boolean = false

    override fun readArguments(bundle: Bundle?) {
        eventDialogData = bundle?.getParcelable("eventDialogData")
    }

    override fun setupUi() {
        // Without data the views keep no text and the default background, and the continue button
        // gets no listener, so only back can close the dialog.
        val data = eventDialogData ?: return
        binding.root.setBackgroundColor(data.backgroundColor)
        binding.tvTitle.text = data.title
        binding.tvMessage.text = data.subTitle
        binding.btnContinue.setOnClickListener {
            // The click sound is requested before the dialog goes away.
            viewModel.onContinueClicked()
            close()
        }
    }

    override fun subscribeToViewModel() {}

    override fun onBackPressed() {
        // Back closes the same way as continue but plays no click.
        close()
    }

    /**
     * Both exits pass through here, so the screen below always gets the same false result for
     * shouldAvoidInterstitial.
     */
    private fun close() {
        setNavigationResult(false, "shouldAvoidInterstitial")
        dismiss()
    }
}
