package com.pribevel.dataClasses

/**
 * A section title in the about list.
 */
data class AboutHeaderItem(
    val titleRes: Int
)
