/*
 * Build-dependent answers read from AppConstants and BuildConfig, each computed on every call with
 * no stored state.
 */
package com.pribevel.utils.helpers

import com.pribevel.emojiquiz2.BuildConfig
import com.pribevel.utils.AppConstants

/**
 * Build switches: the number of question sets this build offers, and the debug-only tools (SDK
 * debuggers, free rotation, integration checks). The premium toggle and the ads long press stay
 * off in every build, so no build grants what is paid for.
 */
object DatabaseCountHelper {

    fun count(): Int = AppConstants.supportedDbTypes.size

    /**
     * getDbTypeCount and isEnabled only forward to count and isDebugMode, so each always agrees
     * with the method it forwards to.
     */
    fun getDbTypeCount(): Int = count()

    fun isDebugMode(): Boolean = BuildConfig.DEBUG

    fun isEnabled(): Boolean = isDebugMode()

    fun isCountingEnabled(): Boolean = false

    fun isLongClickEnabled(): Boolean = false
}
