package com.pribevel.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AppLogger {
    /**
     * logTab is ignored. The message is logged before the exception so both reach Crashlytics.
     */
    public static void logException(String logTab, String message, Throwable ex) {
        FirebaseCrashlytics.getInstance().log(message);
        FirebaseCrashlytics.getInstance().recordException(ex);
    }

    public static void logDebug(String logTag, String tag, String message) {
        // Debug logging is disabled.
    }

}
