/*
 * Shows one question's image enlarged in a dialog with a heavy dim behind it, and closes on a tap
 * on the root layout. onCreate first sizes the window from the screen width. It then finds the two
 * views and hands the question to QuestionImageLayout in its LARGE placement, with a dark-gray
 * spinner and no tap callback.
 */
package com.pribevel.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.pribevel.customViews.QuestionImageLayout
import com.pribevel.db.models.QuestionModel
import com.pribevel.emojiquiz2.R
import com.pribevel.utils.AppUtils
import com.pribevel.utils.ScreenUtils

class QuestionImageDialog(context: Context, private val question: QuestionModel) : Dialog(context, R.style.BaseDialogTheme) {

    private lateinit var rootLayout: FrameLayout
    private lateinit var questionImageLayout: QuestionImageLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_question_img)
        val screenWidth = ScreenUtils.getScreenWidth(context)
        window?.apply {
            // On tablets the width is the screen width and the height fills the window. On phones
            // the width fills and the height equals the screen width, so a 1080-wide phone gets a
            // 1080-tall image area.
            if (AppUtils.isTablet(context)) {
                this.setLayout(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT)
            } else {
                this.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth)
            }
            // A dim of 0.9 leaves what lies behind the dialog almost black.
            this.attributes?.dimAmount = 0.9f
        }

        rootLayout = findViewById(R.id.layout_root)
        questionImageLayout = findViewById(R.id.layout_question_image)

        // A click anywhere on the root layout dismisses the dialog.
        rootLayout.setOnClickListener { dismiss() }

        // Colour of the loading spinner.
        val progressColor = ContextCompat.getColor(context, R.color.dark_gray)
        questionImageLayout.showQuestion(
            question = question,
            eQuestionImagePlace = QuestionImageLayout.QuestionImagePlace.LARGE,
            progressColor = progressColor,
            scaleType = 1,
            tapCallback = null
        )
    }
}
