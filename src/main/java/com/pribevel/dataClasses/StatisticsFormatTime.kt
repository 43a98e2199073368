/*
 * Holds two title/value pairs; as a plain class, not a data class, two instances are equal only if
 * they are the same object.
 */
package com.pribevel.dataClasses

class StatisticsFormatTime (
    val titleRes: Int = 0,
    val value: String? = null,
    val titleRes2: Int = 0,
    val value2: Long = 0L
)
