/*
 * Whole percentage of value in total, cut toward zero: percentOf(2, 3) gives 66.
 */
package com.pribevel.utils.extensions

fun percentOf(value: Int, total: Int): Int {
    // With total 0 the float division yields infinity, so a positive value returns Int.MAX_VALUE.
    return (100f / total * value).toInt()
}
