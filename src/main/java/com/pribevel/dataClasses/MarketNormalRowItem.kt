package com.pribevel.dataClasses

import com.pribevel.enums.EMarketNormalRowType

/**
 * A free-coins row. state is whether the reward was already taken (null for rows without one);
 * isRewarded starts from it and is set when the reward is granted.
 */
data class MarketNormalRowItem(
    val marketItemType: EMarketNormalRowType,
    val amountToAdd: Int,
    val state: Boolean? = null,
    val marketUi: MarketUi
) {
    val rowType: EMarketNormalRowType get() = marketItemType
    val rewardAmount: Int get() = amountToAdd
    var isRewarded: Boolean = state ?: false
}
