/*
 * Exposes two AppConstants values under constant-style names; both are read once, when the object
 * is first used.
 */
package com.pribevel.utils

import com.pribevel.enums.EDbType
import com.pribevel.enums.EDbTypeCategory

/**
 * Kotlin names for the build choices kept in AppConstants.
 */
object FlavorConsts {
    val DB_TYPE_CATEGORY: EDbTypeCategory = AppConstants.dbTypeCategory
    val SUPPORTED_DB_TYPES: List<EDbType> = AppConstants.supportedDbTypes
}
