/*
 * Describes one ad provider read from JSON by Gson, with a name and a priority.
 */
package com.pribevel.dataClasses.adsConfig

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so the class has a no-argument constructor: a missing JSON key
 * leaves an empty name or priority 1.
 */
@Keep
data class AdProvider(
    @SerializedName("providerName")
    val providerName: String = "",
    @SerializedName("providerPriority")
    val providerPriority: Int = 1
)
