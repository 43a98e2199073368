/*
 * Small bridges between Android resources and plain values: a null Bundle becomes an empty one,
 * string resources are read through a view, and dp/px use the system display density rather than
 * any context's.
 */
package com.pribevel.utils.extensions

import android.content.res.Resources
import android.os.Bundle
import android.view.View

/**
 * A null receiver gets a new empty Bundle, so writes to it never reach the caller's variable.
 */
fun Bundle?.bundleOrEmpty(): Bundle {
    return this ?: Bundle()
}

fun View.getStringFromRes(stringResId: Int): String {
    return resources.getString(stringResId)
}

fun View.getStringFromResWithArg(stringResId: Int, extraString: String): String {
    return resources.getString(stringResId, extraString)
}

/**
 * Uses system density and truncates, e.g. 10 px at density 2.75 gives 3 dp.
 */
fun pxToDp(px: Int): Int {
    return (px / Resources.getSystem().displayMetrics.density).toInt()
}

/**
 * At density 2.75, 10 dp gives 27 px, truncated.
 */
fun dpToPx(dp: Int): Int {
    return (dp * Resources.getSystem().displayMetrics.density).toInt()
}
