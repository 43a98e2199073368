/*
 * Holds what one market tile shows; only title, titleTextColor, backgroundColor and imageRes must
 * be given, the rest default to null, empty or 0.
 */
package com.pribevel.dataClasses

data class MarketUi(
    val title: Int,
    val extraTitle: String? = null,
    val titleTextColor: Int,
    val description: String = "",
    val descriptionTextColor: Int = 0,
    val backgroundColor: Int,
    val imageRes: Int,
    val imageColor: Int = 0
)
