/*
 * Widths come from the context's display metrics, in pixels.
 */
package com.pribevel.utils

import android.content.Context

object ScreenUtils {

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /**
     * Width of one cell in the three-column questions grid.
     */
    fun getItemWidth(context: Context): Int = getScreenWidth(context) / 3
}
