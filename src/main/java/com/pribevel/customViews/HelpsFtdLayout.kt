/*
 * Draws a row of fruit images, one per point of a question, plus a progress view and two buttons,
 * and forwards taps to an FtdViewCallback. bind stores the question, fruit and callback, wires the
 * listeners, then draws the points and the progress. showPoints and setProgress can be called
 * again later to refresh the view, but only after bind has set the lateinit fields they read.
 */
package com.pribevel.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.pribevel.databinding.HelpsFtdLayoutBinding
import com.pribevel.db.models.QuestionModel
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EFtdFruit
import com.pribevel.utils.helpers.DatabaseCountHelper

class HelpsFtdLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    /**
     * Inflated without a parent, so the root only joins this view when init adds it.
     */
    private val binding = HelpsFtdLayoutBinding.inflate(LayoutInflater.from(context))

    init {
        addView(binding.root)
    }

    lateinit var question: QuestionModel
    lateinit var fruit: EFtdFruit
    lateinit var viewCallback: FtdViewCallback

    fun bind(question: QuestionModel, fruit: EFtdFruit, progress: Int, max: Int, viewCallback: FtdViewCallback) {
        this.question = question
        this.fruit = fruit
        this.viewCallback = viewCallback
        binding.primaryButton.setOnClickListener { viewCallback.onPrimaryClick() }
        // The long-click handler is attached only while the helper reports itself enabled;
        // otherwise a long press gets no handler from this call.
        if (DatabaseCountHelper.isEnabled()) {
            binding.primaryButton.setOnLongClickListener { viewCallback.onLongClick(); true }
        }
        binding.secondaryButton.setOnClickListener { viewCallback.onInfoClick() }
        binding.progressView.setOnClickListener { viewCallback.onLivesText() }
        showPoints()
        setProgress(progress, max)
    }

    fun showPoints() {
        binding.pointsContainer.removeAllViews()
        // One fruit per point; already solved points use the selected image
        repeat(question.ftdPoints.size) {
            // The loop counter starts at 0, so it is shifted to a 1-based index to compare with
            // the solved count. With 3 points and 1 solved, only the first image is selected.
            val index = it + 1
            val imageView = ImageView(context).apply {
                setImageResource(if (index <= question.solvedFtdPointsCount) fruit.selectedRes else fruit.unselectedRes)
                val size = context.resources.getDimensionPixelSize(R.dimen.ftd_count_image_size)
                layoutParams = ConstraintLayout.LayoutParams(size, size)
            }
            binding.pointsContainer.addView(imageView)
        }
    }

    fun setProgress(progress: Int, max: Int) {
        // Passes progress as a fraction of max, e.g. 2 of 4 gives 0.5; invalidate then asks for a
        // redraw.
        binding.progressView.setFillProgress(progress.toFloat() / max.toFloat())
        binding.progressView.invalidate()
    }

    interface FtdViewCallback {
        fun onLongClick()
        /** The primary button: reveal one difference. */
        fun onPrimaryClick()
        fun onInfoClick()
        /** The lives view: tell how many lives are left. */
        fun onLivesText()
    }
}
