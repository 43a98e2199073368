package com.pribevel.dataClasses

/**
 * A section title in the market list.
 */
data class MarketHeaderItem(
    val titleRes: Int
)
