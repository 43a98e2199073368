/*
 * Builds a one-off picture notification from a random quiz question while the app is in the
 * background, running as a short-lived foreground service. A start goes through
 * startIfInBackground. Then onCreate enters the foreground and reads the database type code, and
 * onStartCommand arms a 15-second timeout and runs generateDailyNotification on the IO dispatcher.
 * That method picks a question and its topic, then loads or builds a bitmap according to the topic
 * and image type, and shows it. showNotification, empty data, an exception or the timeout end in
 * killService, which cancels the timeout, releases Glide targets, removes the foreground
 * notification and stops the service.
 */
package com.pribevel.service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.pribevel.activities.MainActivity
import com.pribevel.appcore.BitmapUtils
import com.pribevel.appcore.NotificationChannelsHelper
import com.pribevel.db.PribevelDatabase
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EGameType
import com.pribevel.enums.ENotificationType
import com.pribevel.enums.EQuestionImageType
import com.pribevel.enums.ETopicType
import com.pribevel.images.AnalyticsLogger
import com.pribevel.images.AppPreferences
import com.pribevel.utils.AppConstants
import com.pribevel.utils.BackgroundListener
import com.pribevel.utils.CrashLogger
import com.pribevel.utils.ImageUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.random.Random

@AndroidEntryPoint
class DailyNotificationService : HiltDailyNotificationServiceBase() {

    companion object {
        /**
         * Process-wide flag set in onCreate and cleared in killService, so startIfInBackground
         * skips a start while an instance is already running.
         */
        var isServiceRunning = false

        fun startIfInBackground(context: Context) {
            CrashLogger.logMessage("DailyNotification-> isAppInBackground: ${BackgroundListener.isInBackground}, isServiceRunning: ${isServiceRunning} ")
            // Starts only when BackgroundListener reports background and no instance is running;
            // otherwise it only logs. A service started with startForegroundService must call
            // startForeground soon after, which onCreate does.
            if (BackgroundListener.isInBackground && !isServiceRunning) {
                CrashLogger.logMessage("DailyNotification-> APP IN BACKGROUND!")
                ContextCompat.startForegroundService(context, Intent(context, DailyNotificationService::class.java))
            } else {
                CrashLogger.logMessage("DailyNotification-> APP IN FRONT!")
                // App is in the foreground
            }
        }
    }

    @Inject
    lateinit var preferencesManager: AppPreferences

    @Inject
    lateinit var pribevelDb: PribevelDatabase

    @Inject
    lateinit var analyticsEventsManager: AnalyticsLogger

    /**
     * Handle of the 15-second safety stop; it is replaced on each onStartCommand and cancelled by
     * killService.
     */
    private var timeoutJob: Job? = null
    private val bitmapTargets = mutableListOf<FutureTarget<Bitmap>>()
    /**
     * Set in onCreate from preferences before onStartCommand runs, and used for every question and
     * topic lookup and image path.
     */
    private lateinit var currentDbTypeCode: String

    /**
     * Runs on the IO dispatcher and blocks on image loads. Branches that show a notification end
     * through showNotification's killService. Branches that show nothing without calling
     * killService leave the stop to the 15-second timeout.
     */
    private suspend fun generateDailyNotification() {
        CrashLogger.logMessage("DailyNotification-> generateDailyNotification-> starting point")
        val questionDao = pribevelDb.questionDao()
        val topicDao = pribevelDb.topicDao()
        val questionList = questionDao.getAllQuestions(currentDbTypeCode)
        // A null or empty list leaves nothing to show, so the service stops at once.
        if (questionList.isNullOrEmpty()) {
            CrashLogger.logMessage("DailyNotification-> generateDailyNotification-> DATA IS EMPTY")
            killService()
            return
        }

        // 1. Select a random question
        val randomQuestion = questionList.random()
        CrashLogger.logMessage("DailyNotification-> generateDailyNotification-> randomQuestion: ${randomQuestion}")

        // 2. Retrieve details about the question's topic
        val topicId = randomQuestion.topicId
        val topic = topicDao.getTopic(topicId, currentDbTypeCode)
        CrashLogger.logMessage("DailyNotification-> generateDailyNotification-> topic: ${topic}")
        if (topic == null) {
            killService()
            return
        }

        val questionImgPath = randomQuestion.getQuestionImageUrl(currentDbTypeCode)
        // FTD topics pair the question image with its edited counterpart. With both loaded, the
        // merged bitmap is shown. A missing edited image or a failed merge falls back to the
        // question image alone, and a missing question image shows nothing.
        if (topic.topicType == ETopicType.TYPE_FTD) {
            val questionImageBitmap: Bitmap? = loadBitmap(questionImgPath)

            val editedImgPath = ImageUtils.getEditedQuestionImagePath(currentDbTypeCode, randomQuestion.folder, randomQuestion.image)
            val editedImageBitmap: Bitmap? = loadBitmap(editedImgPath)

            if (editedImageBitmap == null || questionImageBitmap == null) {
                if (questionImageBitmap != null) {
                    showNotification(questionImageBitmap)
                }
            } else {
                val mergedBitmap = BitmapUtils.instance.mergeSideBySide(questionImageBitmap, editedImageBitmap)
                if (mergedBitmap == null) {
                    showNotification(questionImageBitmap)
                } else {
                    showNotification(mergedBitmap)
                }
            }
        } else {
            // Other topics pick the picture by the question's image type; TAP questions are never
            // shown and stop the service.
            when (randomQuestion.questionImageType) {
                EQuestionImageType.TYPE_TAP -> {
                    killService()
                    return
                }

                EQuestionImageType.TYPE_NORMAL -> {
                    val questionImageBitmap: Bitmap? = ImageUtils.withBackgroundColor(loadBitmap(questionImgPath), Color.WHITE)
                    if (questionImageBitmap != null)
                        showNotification(questionImageBitmap)
                }

                EQuestionImageType.TYPE_ZOOM -> {
                    val questionImageBitmap: Bitmap? = loadBitmap(questionImgPath)
                    if (questionImageBitmap != null) {

                        // The zoom point is the top-left corner of a square crop of side
                        // imageSize; e.g. x=40, y=60, imageSize=100 takes columns 40..139 and rows
                        // 60..159. A crop reaching past the bitmap edge throws, and
                        // onStartCommand's catch turns that into killService.
                        val x = randomQuestion.zoomPoint.x.toInt()
                        val y = randomQuestion.zoomPoint.y.toInt()
                        val zoomBitmap = Bitmap.createBitmap(
                            questionImageBitmap,
                            x,
                            y,
                            randomQuestion.zoomPoint.imageSize.toInt(),
                            randomQuestion.zoomPoint.imageSize.toInt()
                        )

                        showNotification(zoomBitmap)
                    }
                    CrashLogger.logMessage("DailyNotification-> : ")
                }

                // Emoji questions have no image to load, so the question text is rendered into a
                // bitmap instead.
                EQuestionImageType.TYPE_EMOJI -> {
                    val questionImageBitmap: Bitmap? = BitmapUtils.instance.createTextBitmap(randomQuestion.questionTxt)
                    if (questionImageBitmap != null) showNotification(questionImageBitmap)
                }

                else -> {
                }
            }
        }
    }

    /**
     * Blocks the calling thread until Glide finishes, so it has to run off the main thread, as it
     * does under Dispatchers.IO. A failed load throws from get() and reaches onStartCommand's
     * catch.
     */
    private fun loadBitmap(url: String): Bitmap? {
        // Every target is kept until killService clears them all, as the FTD branch still reads
        // the first bitmap after loading the second.
        val bitmapTarget = Glide.with(this)
            .asBitmap()
            .load(url)
            .submit()
        bitmapTargets.add(bitmapTarget)

        return bitmapTarget.get()
    }

    /**
     * Maps the current game type to its title string; game types not listed get an empty title.
     */
    private fun getNotificationTitle(context: Context): String {
        return when (AppConstants.gameType.id) {
            EGameType.ZOOM_QUIZ.id -> context.getString(R.string.daily_notification_zoomquiz_title)
            EGameType.CELEB_QUIZ.id -> context.getString(R.string.daily_notification_celebquiz_title)
            EGameType.LOGO_QUIZ_MC.id, EGameType.LOGO_QUIZ.id, EGameType.LOGO_QUIZ_TAP_MC.id, EGameType.LOGO_QUIZ_MC_2.id -> context.getString(R.string.daily_notification_logoquiz_title)
            EGameType.EMOJI_QUIZ.id -> context.getString(R.string.daily_notification_emojiquiz_title)
            EGameType.FOUR_PICS_QUIZ.id -> context.getString(R.string.daily_notification_fourpicsquiz_title)
            EGameType.SUPER_QUIZ.id, EGameType.PICS_QUIZ.id -> context.getString(R.string.daily_notification_superquizmc_title)
            EGameType.DIFFERENCES_QUIZ.id -> context.getString(R.string.daily_notification_differencequiz_title)
            else -> ""
        }
    }

    /**
     * Shared exit path for success, empty or missing data, errors, the timeout and onDestroy.
     */
    private fun killService() {
        CrashLogger.logMessage("DailyNotification-> killService")
        timeoutJob?.cancel()
        bitmapTargets.forEach {
            Glide.with(this).clear(it)
        }
        // Calls startForeground once more with id 1875 before leaving the foreground and stopping;
        // the cancel of 1875 below also removes that placeholder notification.
        startForegroundService()
        stopForeground(true)
        stopSelf()
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(1875)

        isServiceRunning = false
    }

    private fun showNotification(bitmap: Bitmap) {
        NotificationChannelsHelper.instance.createNotificationChannels(applicationContext)

        val title = getNotificationTitle(this)

        // The bitmap serves as both the large icon and the big picture; bigLargeIcon(null) hides
        // the large icon while the notification is expanded.
        val builder = NotificationCompat.Builder(this, "pribevel_channel")
            .setContentTitle(title)
            .setContentText(getString(R.string.daily_notification_drag_down))
            .setLargeIcon(bitmap)
            .setSmallIcon(R.drawable.ic_notification)
            .setAutoCancel(true)
            .setStyle(
                NotificationCompat.BigPictureStyle()
                    .bigPicture(bitmap)
                    .bigLargeIcon(null)
                    .setSummaryText(getString(R.string.daily_notification_click_here))
            )
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setColor(ContextCompat.getColor(applicationContext, R.color.colorPrimary))
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("type", ENotificationType.DAILY.value)
        // A random request code gives each notification its own PendingIntent, so
        // FLAG_UPDATE_CURRENT does not reuse and update an earlier one.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            Random.nextInt(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        builder.setContentIntent(pendingIntent)
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The id is the current time truncated to Int, so notifications posted at different
        // milliseconds get different ids and do not replace each other.
        notificationManager.notify(System.currentTimeMillis().toInt(), builder.build())
        analyticsEventsManager.logCustomEvent("daily_notification_question_appeared")

        // The posted notification's id differs from 1875, so the cancel in killService leaves it
        // visible.
        killService()
    }

    /**
     * Placeholder notification on "service_channel", shown while the service runs in the
     * foreground.
     */
    private fun createForegroundNotification(): Notification {
        NotificationChannelsHelper.instance.createNotificationChannels(applicationContext)
        val title = getString(R.string.app_name)
        val notificationBuilder = NotificationCompat.Builder(this, "service_channel")
            .setContentTitle(title)
            .setContentText("")
            .setSmallIcon(R.mipmap.ic_launcher)
        return notificationBuilder.build()
    }

    private fun startForegroundService() {
        startForeground(1875, createForegroundNotification())
    }

    /**
     * Launched in lifecycleScope, so the job also ends with the service's lifecycle. After 15
     * seconds it stops the service if no other path has done so.
     */
    private fun startServiceTimeout() {
        timeoutJob?.cancel() // Cancel the previous job if it exists
        timeoutJob = lifecycleScope.launch {
            delay(15_000) // Wait for 15 seconds
            onTimeoutCompleted()
        }
    }

    private fun onTimeoutCompleted() {
        // Log a message and stop the service when the timeout completes
        CrashLogger.logMessage("DailyNotification-> doAfterTimeOutCompleted", true)
        killService()
    }

    /**
     * startForeground comes first, because a service started with startForegroundService must
     * enter the foreground promptly.
     */
    override fun onCreate() {
        super.onCreate()
        startForegroundService()
        isServiceRunning = true
        currentDbTypeCode = preferencesManager.currentDbTypeCode
    }

    override fun onDestroy() {
        CrashLogger.logMessage("DailyNotification-> onDestroy")
        killService()
        isServiceRunning = false
        super.onDestroy()
    }

    /**
     * Each start re-enters the foreground, restarts the timeout and launches a new generation.
     * START_NOT_STICKY means the system does not recreate the service after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        CrashLogger.logMessage("DailyNotification -> onStartCommand")

        startForegroundService()
        startServiceTimeout()

        // Any exception from image loading, database access or cropping is logged and stops the
        // service.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                generateDailyNotification()
            } catch (e: Exception) {
                CrashLogger.logError(e, "DailyNotification-> daily notification service: TRY/CATCH ERROR - ${e.message}")
                killService()
            }
        }

        return START_NOT_STICKY
    }
}
