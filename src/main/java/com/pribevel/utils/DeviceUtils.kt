/*
 * Answers device questions and performs device actions through the injected context: formatted
 * memory figures, a low-memory flag, a Test Lab check, internet reachability, an email intent, and
 * an exact alarm near 18:00 that broadcasts to DailyNotificationReceiver. Each call queries its
 * system service anew, and failures in the email and alarm paths go to CrashLogger instead of
 * propagating to the caller.
 */
package com.pribevel.utils

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.getSystemService
import com.pribevel.receiver.DailyNotificationReceiver
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Random
import kotlinx.coroutines.CoroutineScope

class DeviceUtils constructor(
    private val context: Context,
    private val applicationScope: CoroutineScope
) {

    /**
     * Divides by 1000, then by powers of 1024, and uses the largest unit above 1 with up to two
     * decimals: 2,048,000,000 becomes 2,048,000, shown as 1.95 GB, while 500,000 gives unknown.
     */
    private fun formatBytes(bytes: Long): String {
        val divider = 1000

        val megabytes = (bytes / divider).toDouble() / 1024
        val gigabytes = (bytes / divider).toDouble() / (1024 * 1024)
        val terabytes = (bytes / divider).toDouble() / (1024 * 1024 * 1024)

        val decimalFormat = DecimalFormat("#.##")

        if (terabytes > 1) {
            return "${decimalFormat.format(terabytes)} TB"
        } else if (gigabytes > 1) {
            return "${decimalFormat.format(gigabytes)} GB"
        } else if (megabytes > 1) {
            return "${decimalFormat.format(megabytes)} MB"
        }
        return "unknown"
    }

    /**
     * Fetched fresh on each read, so isLowMemory reflects the system state at that moment.
     */
    private val memoryInfo: ActivityManager.MemoryInfo
        get() {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

            val memoryInfo = ActivityManager.MemoryInfo()

            activityManager.getMemoryInfo(memoryInfo)

            return memoryInfo
        }

    val memorySummary: String
        get() {
            val memoryInfo = ActivityManager.MemoryInfo()
            val activityManager = context.getSystemService<ActivityManager>()!!
            activityManager.getMemoryInfo(memoryInfo)

            val runtime = Runtime.getRuntime()

            // trimIndent drops the blank first and last lines and the shared leading indent.
            val format = """
            Available Memory = ${formatBytes(memoryInfo.availMem)}
            Total Memory = ${formatBytes(memoryInfo.totalMem)}
            Runtime Max Memory = ${formatBytes(runtime.maxMemory())}
            Runtime Total Memory = ${formatBytes(runtime.totalMemory())}
            Runtime Free Memory = ${formatBytes(runtime.freeMemory())}
            """

            return format.trimIndent()
        }

    val isLowMemory: Boolean
        get() = memoryInfo.lowMemory

    /**
     * Only the exact string true in this system setting counts; a missing value gives false.
     */
    fun isFirebaseTestLab(): Boolean {
        return Settings.System.getString(context.contentResolver, "firebase.test.lab") == "true"
    }

    fun hasInternetConnection(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Below Q the active network decides; from Q on, any network advertising internet
        // capability is enough, even if it is not the active one.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            manager.activeNetworkInfo?.isConnected ?: false
        } else {
            manager.allNetworks.any { network ->
                manager.getNetworkCapabilities(network)
                    ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
            }
        }
    }

    fun openSupportEmail() {
        // SENDTO with a mailto URI limits handlers to email apps; NEW_TASK allows starting the
        // activity from a non-activity context.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf("office@company.example"))
            putExtra(Intent.EXTRA_SUBJECT, "WRITE US")
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }


        // If no app handles the intent, the exception is logged here and the caller sees nothing.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            CrashLogger.logError(
                error = e,
                log = this::class.java.simpleName + "-> openEmailAppWithWithdrawRequest: Failure"
            )
        }
    }

    fun scheduleDailyNotification() = try {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        val requestCode = 100
        val intent = Intent(context, DailyNotificationReceiver::class.java)
        val pendingIntent =
            PendingIntent.getBroadcast(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )

        // Cancelling the matching alarm first keeps at most one pending for this request code and
        // intent.
        alarmManager.cancel(pendingIntent)

        val randomGenerator = Random()
        // The target is 18:00 plus a random minute 0–59 today, moved to tomorrow unless it is at
        // least a minute ahead: at 18:30 with minute 20, 18:31 is after 18:20, so it fires at
        // 18:20 tomorrow.
        val startDate = Calendar.getInstance()
        startDate.add(Calendar.MINUTE, 1)

        val calendar = Calendar.getInstance().apply {
            this.set(Calendar.HOUR_OF_DAY, 18)
            this.set(Calendar.MINUTE, randomGenerator.nextInt(60))
            this.set(Calendar.SECOND, 0)
        }

        if (startDate.after(calendar)) {
            calendar.add(Calendar.DATE, 1)
        }

        // From M on, allow-while-idle lets it fire during Doze; either way it is a single exact
        // alarm, not a repeating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis,
                pendingIntent
            )
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
        }
    } catch (e: Exception) {
        // forceLog is true, so this failure is actually written.
        CrashLogger.logMessage(
            "${this::class.java.simpleName}-> scheduleDailyNotification-> ERROR: ${e.message}",
            true
        )
    }
}
