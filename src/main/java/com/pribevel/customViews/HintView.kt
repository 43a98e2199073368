package com.pribevel.customViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

/**
 * Covers a whole find-the-difference image and rings one difference: the square of size
 * circleSize whose top-left corner is (pointX, pointY).
 */
class HintView(context: Context, private val pointX: Float, private val pointY: Float, private val circleSize: Float) :
    View(context) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 6f
        color = Color.YELLOW
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = circleSize / 2f
        canvas.drawCircle(pointX + radius, pointY + radius, radius, paint)
    }
}
