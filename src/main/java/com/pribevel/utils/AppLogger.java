package com.pribevel.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AppLogger {
    /**
     * logTag is ignored. The message is logged before the exception so both reach Crashlytics.
     */
    public static void logException(String logTag, String message, Throwable ex) {
        FirebaseCrashlytics.getInstance().log(message);
        FirebaseCrashlytics.getInstance().recordException(ex);
    }

    public static void logDebug(String logTag, String tag, String message) {
        // Debug logging is disabled.
    }

}
