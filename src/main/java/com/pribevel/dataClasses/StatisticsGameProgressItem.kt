/*
 * Carries one game progress value that is already formatted as a string.
 */
package com.pribevel.dataClasses

data class StatisticsGameProgressItem(
    val gameProgress: String
)
