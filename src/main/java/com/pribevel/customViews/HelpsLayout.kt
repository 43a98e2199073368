/*
 * Shows a share panel with Instagram, WhatsApp or LINE, a more button and an optional close
 * button, and sends every tap to a HelpsViewCallback. setup must run before any tap, since the
 * listeners read the lateinit callback.
 */
package com.pribevel.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.pribevel.databinding.HelpsLayoutBinding
import com.pribevel.enums.EDbType
import com.pribevel.enums.ESocialNetwork
import com.pribevel.utils.AppUtils

class HelpsLayout(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    private val binding = HelpsLayoutBinding.inflate(LayoutInflater.from(context))

    init {
        addView(binding.root)
    }

    lateinit var viewCallback: HelpsViewCallback

    /**
     * Each messaging button is shown only when its app is installed, and at most one of LINE and
     * WhatsApp can be visible at a time.
     */
    fun setup(hideClose: Boolean, viewCallback: HelpsViewCallback) {
        this.viewCallback = viewCallback
        // Japanese users get LINE instead of WhatsApp
        if (AppUtils.currentLanguageCode() == EDbType.JA.languageCode) {
            // For the JA language code, LINE shows only if installed and WhatsApp is always
            // hidden; every other language does the reverse.
            binding.lineButton.visibility =
                if (AppUtils.isAppInstalled(context, ESocialNetwork.LINE.packageName)) VISIBLE else GONE
            binding.whatsAppButton.visibility = GONE
        } else {
            binding.lineButton.visibility = GONE
            binding.whatsAppButton.visibility =
                if (AppUtils.isAppInstalled(context, ESocialNetwork.WHATSAPP.packageName)) VISIBLE else GONE
        }
        // Instagram does not depend on language, only on whether the app is installed.
        binding.instagramButton.visibility =
            if (AppUtils.isAppInstalled(context, ESocialNetwork.INSTAGRAM.packageName)) VISIBLE else GONE
        // hideClose true removes the close button from layout entirely (GONE), not just hides it.
        binding.closeButton.visibility = if (hideClose) GONE else VISIBLE
        binding.closeButton.setOnClickListener { viewCallback.onCloseClick() }
        binding.instagramButton.setOnClickListener { viewCallback.onInstagramClick() }
        binding.whatsAppButton.setOnClickListener { viewCallback.onWhatsAppClick() }
        binding.lineButton.setOnClickListener { viewCallback.onLineClick() }
        binding.moreButton.setOnClickListener { viewCallback.onMoreClick() }
    }

    interface HelpsViewCallback {
        fun onInstagramClick()
        fun onCloseClick()
        fun onMoreClick()
        fun onLineClick()
        fun onWhatsAppClick()
    }
}
