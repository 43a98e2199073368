package com.pribevel.dataClasses

/**
 * The premium offer with its last known price.
 */
data class MarketPremiumRowItem(
    val priceAmount: Float,
    val priceCurrency: String,
    var isPremium: Boolean
) {
    val price: Float get() = priceAmount
    val currency: String get() = priceCurrency
}
