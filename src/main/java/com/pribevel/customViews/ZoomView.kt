package com.pribevel.customViews

import android.content.Context
import android.widget.FrameLayout

/**
 * Shows its child magnified around a point: the point (x, y), in the child's unscaled pixels, is
 * brought to the middle of the view as far as the magnified child still covers the view.
 */
class ZoomView(context: Context) : FrameLayout(context) {
    private var maxZoom = 1f

    fun setMaxZoom(maxZoom: Float) {
        this.maxZoom = maxZoom
    }

    fun setZoom(zoom: Float, x: Float, y: Float) = zoomTo(zoom, x, y, false)

    fun zoomTo(zoom: Float, x: Float, y: Float, animate: Boolean) {
        val child = getChildAt(0) ?: return
        val scale = zoom.coerceIn(1f, maxOf(1f, maxZoom))
        val translationX = (width / 2f - x * scale).coerceIn(minOf(width - child.width * scale, 0f), 0f)
        val translationY = (height / 2f - y * scale).coerceIn(minOf(height - child.height * scale, 0f), 0f)
        child.pivotX = 0f
        child.pivotY = 0f
        if (animate) {
            child.animate().scaleX(scale).scaleY(scale).translationX(translationX).translationY(translationY)
                .setDuration(ANIMATION_MILLIS).start()
        } else {
            child.scaleX = scale
            child.scaleY = scale
            child.translationX = translationX
            child.translationY = translationY
        }
    }

    companion object {
        private const val ANIMATION_MILLIS = 500L
    }
}
