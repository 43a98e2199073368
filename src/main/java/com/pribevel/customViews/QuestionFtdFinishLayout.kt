/*
 * Shows the finish screen for a solved question: it fades the whole view in, sets up the solved
 * buttons, shows the solving time and the medal for that time, and scales the medal in.
 */
package com.pribevel.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.pribevel.databinding.FinishLayoutBinding
import com.pribevel.db.models.QuestionModel
import com.pribevel.utils.TimeFormatter
import com.pribevel.utils.extensions.fadeView
import com.pribevel.utils.extensions.scaleView

class QuestionFtdFinishLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private val binding = FinishLayoutBinding.inflate(LayoutInflater.from(context))

    init {
        addView(binding.root)
    }

    fun bind(
        question: QuestionModel,
        solvedBtnsLayoutViewCallback: SolvedBtnsLayout.ViewCallback,
        showBack: Boolean,
        showVideo: Boolean
    ) {
        // Fades this whole layout from transparent to opaque, not only the child views.
        this.fadeView(0f, 1f, 1000, 0)

        binding.solvedBtns.visibility = VISIBLE
        binding.solvedBtns.setup(solvedBtnsLayoutViewCallback, showBack, showVideo)
        // solvingTime is multiplied by 1000 before formatting, so a value of 90 is passed as
        // 90000.
        binding.timeText.text = TimeFormatter.formatDuration(question.solvingTime * 1000)
        binding.ivMedal.setImageResource(question.medalResForTime)

        binding.ivMedal.scaleView(.2f, 1f, 1000, 0)
    }
}
