package com.pribevel.appcore

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.pribevel.utils.AppUtils
import com.pribevel.utils.extensions.dpToPx

object BitmapUtils {

    /** Lets callers reach this object as BitmapUtils.instance too. */
    val instance get() = this
    fun mergeSideBySide(leftBitmap: Bitmap, rightBitmap: Bitmap): Bitmap {
        // Width is the left width, a 6dp gap and the right width. For example, 300 and 200 give
        // 500 + 6dp. Height is taken from the left bitmap only.
        val maxWidth = leftBitmap.width + dpToPx(6) + rightBitmap.width
        val mergedBitmap = Bitmap.createBitmap(maxWidth, leftBitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(mergedBitmap)

        canvas.drawBitmap(leftBitmap, 0f, 0f, null)
        // The right bitmap starts after the left width and the gap. For example, 300 gives 300 +
        // 6dp.
        canvas.drawBitmap(rightBitmap, (leftBitmap.width + dpToPx(6)).toFloat(), 0f, null)

        return mergedBitmap
    }

    fun createTextBitmap(text: String?): Bitmap {
        val screenWidth = AppUtils.screenWidth()
        // Height is half the screen width. For example, 1080 gives 540.
        val bitmapHeight = screenWidth / 2
        val mergedBitmap = Bitmap.createBitmap(screenWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(mergedBitmap)

        val textPaint = Paint().apply {
            isAntiAlias = true
            isSubpixelText = true
            style = Paint.Style.FILL
            textSize = dpToPx(65).toFloat()
            color = Color.BLACK
            textAlign = Paint.Align.CENTER
        }

        canvas.drawColor(Color.WHITE)
        // bitmapHeight equals half the width, so with Align.CENTER the text is centred
        // horizontally.
        val xPos = bitmapHeight.toFloat()
        // The text baseline sits at 60% of the bitmap height.
        val yPos = bitmapHeight * 0.6f
        // A null text throws here.
        canvas.drawText(text!!, xPos, yPos, textPaint)

        return mergedBitmap
    }
}
