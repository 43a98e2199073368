/*
 * Three badges with a maximum solving time and a medal image; GOLD and SILVER both hold 30, BRONZE
 * -1.
 */
package com.pribevel.enums

import androidx.annotation.DrawableRes
import com.pribevel.emojiquiz2.R

enum class EQuestionFtdBadge(val maxSolvingTime: Int, @DrawableRes val imageRes: Int) {

    GOLD(30, R.drawable.ic_medal_gold),
    SILVER(30, R.drawable.ic_medal_silver),
    BRONZE(-1, R.drawable.ic_medal_bronze),

}
