/*
 * Pairs an EDbType with a completion percent and a current-type flag.
 */
package com.pribevel.dataClasses

import com.pribevel.enums.EDbType

data class DbTypeItem(
	val eDbType: EDbType,
	val completePercent: Int,
	val isCurrentDbType: Boolean
)
