/*
 * Statistics header with a title and value, optionally nesting a StatisticsFormatTime; every field
 * has a default.
 */
package com.pribevel.dataClasses

data class StatisticsHeaderItem (
    val titleRes: Int = 0,
    val value: String = "",
    val formatTime: StatisticsFormatTime? = null
)
