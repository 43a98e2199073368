package com.pribevel.customViews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The question's category label above the question card. */
class CategoryLayout(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    fun setCategory(category: String) {
        text = category
    }
}
