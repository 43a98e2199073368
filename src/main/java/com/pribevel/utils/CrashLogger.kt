/*
 * Wraps Crashlytics: errors are always recorded with a breadcrumb log line, while plain messages
 * are written only when forceLog is true and otherwise dropped.
 */
package com.pribevel.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashLogger {
    fun logError(error: Throwable, log: String) {
        FirebaseCrashlytics.getInstance().log(log)
        FirebaseCrashlytics.getInstance().recordException(error)
    }

    fun logMessage(log: String, forceLog: Boolean = false) {
        if (forceLog) {
            FirebaseCrashlytics.getInstance().log(log)
        }
    }
}
