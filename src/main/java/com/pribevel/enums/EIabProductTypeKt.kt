/*
 * Looks up an EIabProduct field by exact match on product ID, with renamed wrappers for Java
 * callers.
 */
@file:JvmName("EIabProductTypeKt")

package com.pribevel.enums

fun String.getRewardAmountForProduct(): Int {
    for (product in EIabProduct.values()) {
        if (product.productId == this) {
            return product.rewardAmount
        }
    }
    // Unknown IDs give 0, the same as OPEN_LOCKED_LEVEL and OPEN_LOCKED_TOPIC, so 0 alone does not
    // show the ID is unknown.
    return 0
}

@JvmName("rewardAmountForProduct")
fun getRewardAmountForProduct(productId: String): Int = productId.getRewardAmountForProduct()

fun String.getDefaultPriceForProduct(): Float {
    for (product in EIabProduct.values()) {
        if (product.productId == this) {
            return product.defaultPrice
        }
    }
    return 0f
}

@JvmName("defaultPriceForProduct")
fun getDefaultPriceForProduct(productId: String): Float = productId.getDefaultPriceForProduct()

fun String.getProductBySkuId(): EIabProduct? {
    for (product in EIabProduct.values()) {
        if (product.productId == this) {
            return product
        }
    }
    // null means no product has this ID.
    return null
}
