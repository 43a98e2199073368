/*
 * Wraps a single EHint value as one row's data.
 */
package com.pribevel.dataClasses

import com.pribevel.enums.EHint

data class HintRowItem(
	val eHint: EHint
  )
