/*
 * Does no work of its own: every broadcast goes to DailyNotificationService.startIfInBackground,
 * and the intent's action and extras are never read.
 */
package com.pribevel.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.pribevel.service.DailyNotificationService

/**
 * Receives the daily alarm set by DeviceUtils.scheduleDailyNotification and starts the daily
 * notification, which shows only while the app is in the background.
 */
class DailyNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        DailyNotificationService.startIfInBackground(context)
    }
}
