/*
 * Shows the fail screen: it animates the heart, shows one random emoji, optionally shows the retry
 * hint, and sends retry and home taps to a FailViewCallback.
 */
package com.pribevel.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.pribevel.databinding.FailLayoutBinding
import com.pribevel.utils.extensions.scaleView
import java.util.Random

class QuestionFtdFailLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private val binding = FailLayoutBinding.inflate(LayoutInflater.from(context))

    init {
        addView(binding.root)
    }

    fun bind(viewCallback: FailViewCallback, hideRetry: Boolean) {
        binding.ivHeart.scaleView(.2f, 1f, 1000, 0)
        val random = Random()
        // nextInt returns 0 to size minus 1, so with five emojis the index is always valid.
        val nextInt = random.nextInt(emojis.size)
        binding.emojiText.text = emojis[nextInt]
        // Only the hint is hidden; the retry button keeps its listener either way.
        binding.retryHint.visibility = if (hideRetry) View.GONE else View.VISIBLE
        binding.retryButton.setOnClickListener { viewCallback.onRetryClick() }
        binding.homeButton.setOnClickListener { viewCallback.onHomeClick() }
    }

    companion object {
        private val emojis = listOf("😔", "🙁", "🤯", "🤬", "😢")
    }

    interface FailViewCallback {
        fun onRetryClick()
        fun onHomeClick()
    }
}
