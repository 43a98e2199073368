/*
 * Non-tap or null types score 20; tap types score (4 − taps) × 20, so 1 tap gives 60, and 4 or
 * more taps fall back to 20.
 */
package com.pribevel.utils

import com.pribevel.enums.EQuestionImageType

object ScoreCalculator {
    fun calculateScore(questionImageType: EQuestionImageType?, tapCount: Int): Int {
        val defaultValue = 20
        if (questionImageType != EQuestionImageType.TYPE_TAP) return defaultValue
        val numberOfTaps = 4
        val value = (numberOfTaps - tapCount) * defaultValue
        return if (value > 0) value else defaultValue
    }
}
