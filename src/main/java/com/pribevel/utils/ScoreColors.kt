/*
 * Maps a score to a color resource: 80 and above green, 60 to 79 orange, anything lower, including
 * negatives, red.
 */
package com.pribevel.utils

import androidx.annotation.ColorRes
import com.pribevel.emojiquiz2.R

object ScoreColors {
    @ColorRes
    fun getScoreColor(score: Int): Int {
        return when {
            score >= 80 -> R.color.light_green
            score in 60..79 -> R.color.light_orange
            else -> R.color.light_red
        }
    }
}
