/*
 * Holds the provider lists for each ad format (banner, interstitial and rewarded), and each list
 * is empty when its key is absent.
 */
package com.pribevel.dataClasses.adsConfig

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AdUnits(
    @SerializedName("banner") val banner: List<AdProvider> = emptyList(),
    @SerializedName("interstitial") val interstitial: List<AdProvider> = emptyList(),
    @SerializedName("rewarded") val rewarded: List<AdProvider> = emptyList()
)
