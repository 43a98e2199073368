/*
 * Receives a broadcast and only makes a debug log call, which AppLogger.logDebug discards, so the
 * intent and context go unused.
 */
package com.pribevel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pribevel.utils.AppLogger;

public class ReturnNotificationReceiver extends BroadcastReceiver {
    private static final String logTag = ReturnNotificationReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.logDebug("AppDebugger", logTag, "onReceive");
    }
}
