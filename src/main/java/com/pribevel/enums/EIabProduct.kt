/*
 * Store products, each with its product ID, image, reward amount, default price, title and
 * description resources and description colour.
 */
package com.pribevel.enums

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.pribevel.emojiquiz2.R

enum class EIabProduct(val productId: String,
                       @DrawableRes val imgRes: Int,
                       val rewardAmount: Int,
                       val defaultPrice: Float,
                       @StringRes val titleResId: Int,
                       @StringRes val descResId: Int,
                       @ColorRes val descColorRes: Int) {
    /**
     * Only PREMIUM has a title resource; every entry has 0 as its description resource.
     */
    PREMIUM("mc_premium", R.drawable.ic_premium, 2_000, 2.99f,
        R.string.premium_title, 0, R.color.dark_orange),
    /**
     * The four coin packs grow from 600 coins at 0.99 to 25_000 coins at 19.99.
     */
    PURCHASE1("purchase1", R.drawable.ic_coins_purchase1, 600, 0.99f,
        0, 0, R.color.market_item_text_color),
    PURCHASE2("purchase2", R.drawable.ic_coins_purchase2, 5_000, 3.99f,
        0, 0, R.color.market_item_text_color),
    PURCHASE3("purchase3", R.drawable.ic_coins_purchase3, 11_000, 9.99f,
        0, 0, R.color.market_item_text_color),
    PURCHASE4("purchase4", R.drawable.ic_coins_purchase4, 25_000, 19.99f,
        0, 0, R.color.market_item_text_color),
    /**
     * The two unlock products have image 0 and reward 0, so they differ only in ID and price.
     */
    OPEN_LOCKED_LEVEL("unlock_level", 0, 0, 0.99f,
        0, 0, R.color.market_item_text_color),
    OPEN_LOCKED_TOPIC("unlock_topic", 0, 0, 2.49f,
        0, 0, R.color.market_item_text_color)
}
