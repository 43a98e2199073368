/*
 * Pairs a credit's display text with its link; both are optional.
 */
package com.pribevel.dataClasses

data class Credit(
	val text: String = "",
	val link: String = ""
)
