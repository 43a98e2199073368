/*
 * Describes one settings row; type and title are fixed, but iconRes can be reassigned later.
 */
package com.pribevel.dataClasses

import com.pribevel.enums.ESettingsRowType

data class SettingsRowItem (
    val rowType: ESettingsRowType,
    val titleRes: Int,
    var iconRes: Int
)
