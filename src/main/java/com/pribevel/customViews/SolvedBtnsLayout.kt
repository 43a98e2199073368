/*
 * Shows the single action button offered after a question is solved, with its label and action
 * chosen in setup: a video offer wins over back, and next is the default. setup stores the
 * callback and sets buttonType, and the button's click then routes it to onNext, onBack or
 * onWatchVideo. The separate no-thanks text calls onNoThanks. setup must run before any click,
 * because viewCallback is lateinit.
 */
package com.pribevel.customViews

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.pribevel.databinding.SolvedBtnsBinding
import com.pribevel.emojiquiz2.R
import com.pribevel.utils.extensions.fadeView
import com.pribevel.utils.extensions.getStringFromRes

class SolvedBtnsLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
	private lateinit var viewCallback: ViewCallback
	/**
	 * Chosen in setup; the null initial value falls into the empty else branch of
	 * performButtonAction.
	 */
	private var buttonType: ButtonType? = null
	/**
	 * Inflated without a parent and added as a child in init.
	 */
	private var binding: SolvedBtnsBinding = SolvedBtnsBinding.inflate(LayoutInflater.from(context))

	init {
		addView(binding.root)
	}

	interface ViewCallback {
		fun onNext()
		fun onBack()
		fun onWatchVideo()
		fun onNoThanks()
	}

	private fun performButtonAction() {
		when (buttonType) {
			ButtonType.NEXT -> { viewCallback.onNext() }
			ButtonType.BACK -> { viewCallback.onBack() }
			ButtonType.VIDEO -> { viewCallback.onWatchVideo() }
			else -> {}
		}
	}

	fun setup(viewCallback: ViewCallback, showBack: Boolean, showVideo: Boolean) {
		this.viewCallback = viewCallback

		binding.cvNextQuestion.setOnClickListener { onButtonClick(it) }
		binding.cvNextQuestion.fadeView(0f, 1f, 1000, 0)

		if (showVideo) {
			buttonType = ButtonType.VIDEO

			// The label becomes a coin amount with a coin icon at its end, instead of a text
			// resource.
			binding.tvNext.text = "+120"
			binding.tvNext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34f)
			binding.tvNext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_coins, 0)

			binding.ivBonusVideo.visibility = View.VISIBLE
			binding.tvNoThanks.setOnClickListener { onSkipClick(it) }
			binding.ivBonusVideo.fadeView(0f, 1f, 1000, 0)
			binding.tvNoThanks.fadeView(0f, 1f, 1000, 1000)
		} else if (showBack) {
			buttonType = ButtonType.BACK
			binding.tvNext.text = getStringFromRes(R.string.back)
			binding.tvNext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f)
			// Back and next clear the compound drawable and hide the bonus icon, undoing what the
			// video branch set if setup is called again on the same view.
			binding.tvNext.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
			binding.ivBonusVideo.visibility = View.GONE
		} else {
			buttonType = ButtonType.NEXT
			binding.tvNext.text = getStringFromRes(R.string.next)
			binding.tvNext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f)
			binding.tvNext.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
			binding.ivBonusVideo.visibility = View.GONE
		}
	}

	private fun onButtonClick(view: View) {
		performButtonAction()
	}

	private fun onSkipClick(view: View) {
		viewCallback.onNoThanks()
	}
}
