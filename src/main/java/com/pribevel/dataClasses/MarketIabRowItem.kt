package com.pribevel.dataClasses

/**
 * A coin pack sold in the store, with its last known price.
 */
data class MarketIabRowItem(
    val productId: String,
    val priceAmount: Float,
    val priceCurrency: String,
    val marketUi: MarketUi
) {
    val price: Float get() = priceAmount
    val currency: String get() = priceCurrency
}
