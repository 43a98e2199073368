package com.pribevel.dataClasses

import com.pribevel.enums.EAboutRowType

/**
 * This class represents a single row in the about page.
 */
data class AboutRowItem(
	val rowType: EAboutRowType,
	var text: String = "",
	val link: String = ""
)
