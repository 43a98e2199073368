package com.pribevel.customViews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The text of the loading dialog. */
class LoadingMessageView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    fun setLoading(message: String) {
        text = message
    }
}
