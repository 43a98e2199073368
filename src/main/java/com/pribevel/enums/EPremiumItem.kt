/*
 * Premium benefits, each with a text and an image resource; NO_ADS has 0 as its image resource,
 * which is never a valid resource ID.
 */
package com.pribevel.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.pribevel.emojiquiz2.R

enum class EPremiumItem(@StringRes val textRes: Int, @DrawableRes val imageRes: Int) {
    COINS(R.string.premium_coins, R.drawable.ic_coins_premium),
    UNLIMITED_TAPS(R.string.premium_unlimited_taps, R.drawable.ic_tap),
    NO_WAITING_TIME(R.string.premium_no_waiting_time, R.drawable.ic_clock),
    NO_ADS(R.string.premium_no_ads, 0)
}
