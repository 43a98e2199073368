/*
 * Turns the products in AppConstants.iabProducts into rows for a market list, keeping that list's
 * order and using prices cached in AppPreferences. The premium product becomes a premium row that
 * carries the user's premium state. Every other product becomes a coin row titled with the coins
 * string, with the product's reward amount as extra title and its image.
 */
package com.pribevel.appcore

import android.content.Context
import androidx.core.content.ContextCompat
import com.pribevel.dataClasses.MarketIabRowItem
import com.pribevel.dataClasses.MarketPremiumRowItem
import com.pribevel.dataClasses.MarketUi
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EIabProduct
import com.pribevel.images.AppPreferences
import com.pribevel.items.ListItem
import com.pribevel.utils.AppConstants

object MarketItemsBuilder {

    fun buildItems(context: Context, preferencesManager: AppPreferences): List<ListItem> {
        val items = mutableListOf<ListItem>()

        for (iapProduct in AppConstants.iabProducts) {
            val currency = preferencesManager.getIapPriceCurrency(iapProduct.productId)
            val amount = preferencesManager.getIapPriceAmount(iapProduct.productId)

            if (iapProduct.productId == EIabProduct.PREMIUM.productId) {
                items.add(
                    ListItem.PremiumRowItem(
                        MarketPremiumRowItem(
                            priceAmount = amount, priceCurrency = currency,
                            preferencesManager.isPremium
                        )
                    )
                )
                // Skipping the rest of the loop keeps the premium product from also getting a coin
                // row.
                continue
            }

            // Both colors are resolved from the context on each pass and are the same for every
            // coin row.
            val color = ContextCompat.getColor(context, R.color.market_item_text_color)
            val background = ContextCompat.getColor(context, R.color.market_item_background_color)
            items.add(
                ListItem.IabRowItem(
                    MarketIabRowItem(
                        productId = iapProduct.productId,
                        priceAmount = amount,
                        priceCurrency = currency,
                        marketUi = MarketUi(
                            title = R.string.coins,
                            extraTitle = iapProduct.rewardAmount.toString(),
                            titleTextColor = color,
                            backgroundColor = background,
                            imageRes = iapProduct.imgRes
                        )
                    )
                )
            )
        }
        // The list holds exactly one row for each entry of iabProducts.
        return items
    }

}
