/*
 * Registers three notification channels with the system on Android 8.0 and later. The main channel
 * has high importance and shows badges. The other two have default importance, no sound and no
 * badge, and the uploading one also has no lights or vibration. Each ID string must match the one
 * used when a notification is posted to that channel.
 */
package com.pribevel.appcore

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.pribevel.emojiquiz2.R

object NotificationChannelsHelper {

    /** Lets callers reach this object as NotificationChannelsHelper.instance too. */
    val instance get() = this

    fun createNotificationChannels(context: Context) {
        // Below API 26 channels do not exist, so nothing is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(NotificationManager::class.java)

            // Main Channel
            val pribevelChannelName = context.getString(R.string.pribevel_channel_name)
            // If a channel with this ID already exists, the system keeps most of its settings,
            // such as sound and vibration, and updates only details like the name. Edits here
            // therefore mostly reach new installs.
            val pribevelChannel = NotificationChannel(
                "pribevel_channel",
                pribevelChannelName,
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                setShowBadge(true)
            }
            notificationManager.createNotificationChannel(pribevelChannel)

            // Service Channel
            val pribevelServiceChannelName = context.getString(R.string.pribevel_channel_service)
            val pribevelServiceChannel = NotificationChannel(
                "service_channel",
                pribevelServiceChannelName,
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                setSound(null, null)
                setShowBadge(false)
            }
            notificationManager.createNotificationChannel(pribevelServiceChannel)

            // Uploading Channel (silent)
            val pribevelUploadingChannelName = context.getString(R.string.pribevel_channel_uploading)
            val pribevelUploadingChannel = NotificationChannel(
                "uploading_channel",
                pribevelUploadingChannelName,
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                setSound(null, null)
                setShowBadge(false)
                enableLights(false)
                vibrationPattern = longArrayOf(0)
                // setVibrationPattern with a non-empty pattern also turns vibration on, so this
                // call must come after it to leave the channel without vibration.
                enableVibration(false)
            }
            notificationManager.createNotificationChannel(pribevelUploadingChannel)
        }
    }
}
