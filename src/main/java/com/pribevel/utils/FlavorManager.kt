/*
 * ProductIds.getAll builds a new ArrayList on each call, holding the product ids of
 * AppConstants.iabProducts in their order.
 */
package com.pribevel.utils

/**
 * What differs between builds of the game: the question sets and the store products.
 */
object FlavorManager {

    val DatabaseCountHelper = com.pribevel.utils.helpers.DatabaseCountHelper

    object ProductIds {
        fun getAll(): ArrayList<String> = AppConstants.iabProducts.mapTo(ArrayList()) { it.productId }
    }
}
