/*
 * Topic header whose title is given as an Int or as titleString; they default to 0 and null.
 */
package com.pribevel.dataClasses

data class StatisticsTopicHeaderItem(
    val title: Int = 0,
    val titleString: String? = null
)
