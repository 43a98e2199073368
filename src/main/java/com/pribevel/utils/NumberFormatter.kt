/*
 * The currency follows the format2 text directly, with no space; grouping always uses US
 * separators, so 1234567 becomes "1,234,567" whatever the device locale.
 */
package com.pribevel.utils

import com.pribevel.utils.extensions.format2
import java.text.NumberFormat
import java.util.Locale

/**
 * Formats the numbers shown in the market: prices with two decimals followed by their currency,
 * and coin amounts with grouping separators.
 */
object NumberFormatter {

    fun formatPrice(price: Float, currency: String): String = price.format2() + currency

    fun formatNumber(value: Int): String = NumberFormat.getIntegerInstance(Locale.US).format(value)
}
