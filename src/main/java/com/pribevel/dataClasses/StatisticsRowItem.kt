/*
 * Pairs titleRes with its value string for one statistics row; neither field has a default.
 */
package com.pribevel.dataClasses

data class StatisticsRowItem (
    val titleRes: Int,
    val value: String
)
