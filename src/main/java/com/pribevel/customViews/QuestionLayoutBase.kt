package com.pribevel.customViews

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The frame the question image layouts stack their image, cover and marks in. */
open class QuestionLayoutBase(context: Context, attrs: AttributeSet?) : QuestionImageLayoutHiltBase(context, attrs)
