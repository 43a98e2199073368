/*
 * Makes the card's height follow its width inside the given ConstraintLayout, 5:4 for emoji
 * question images and 1:1 for every other type. Once the next layout pass has run, it copies the
 * resulting measured size into the layout params as fixed values.
 */
package com.pribevel.utils.extensions

import android.view.ViewTreeObserver
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.pribevel.enums.EQuestionImageType
import com.pribevel.utils.CrashLogger

fun CardView.applyAspectRatio(constraintLayout: ConstraintLayout, eQuestionImageType: EQuestionImageType) {
    val set = ConstraintSet()
    set.clone(constraintLayout)
    if (eQuestionImageType == EQuestionImageType.TYPE_EMOJI) {
        // H marks height as the side derived from width, so a 500 px wide card gets 400 px of
        // height.
        set.setDimensionRatio(id, "H,5:4")
    } else {
        set.setDimensionRatio(id, "H,1:1")
    }
    set.applyTo(constraintLayout)
    // This is logged before layout runs, so it shows the size from before the ratio change.
    CrashLogger.logMessage("${javaClass.simpleName}-> CardView: width: $width, height: $height")

    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself first, so the copy happens only on the first layout
            // after the ratio is applied.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            layoutParams.width = width
            layoutParams.height = height
        }
    })
}
