/*
 * Root of the ads JSON config, wrapping the ad units object.
 */
package com.pribevel.dataClasses.adsConfig

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The JSON key adUnits maps onto the property adsUnits.
 */
@Keep
data class AdsConfig(
    @SerializedName("adUnits") val adsUnits: AdUnits
)
