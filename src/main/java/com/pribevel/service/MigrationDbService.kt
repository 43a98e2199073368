/*
 * A foreground service that runs one migration at a time: the companion's running flag turns away
 * a second start while one is in progress, the work runs in lifecycleScope on the IO dispatcher,
 * and the result event is posted on the main thread before the service stops itself. migrate takes
 * the questions pending in migrationHelper, or else all Room questions of the current type, copies
 * status, solving time and points from each matching Realm record, and writes them back in one
 * upsert. Only after that are both Realm files deleted and the migration flag set.
 */
package com.pribevel.service

import android.app.Notification
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.pribevel.appcore.MigrationHelper
import com.pribevel.appcore.NotificationChannelsHelper
import com.pribevel.database.QuestionProps
import com.pribevel.db.PribevelDatabase
import com.pribevel.emojiquiz2.R
import com.pribevel.images.AnalyticsLogger
import com.pribevel.images.AppPreferences
import com.pribevel.utils.AppUtils
import com.pribevel.utils.CrashLogger
import io.realm.Realm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Moves the progress kept in Realm by the older versions of the game into the Room questions of
 * the current language, then deletes the Realm data. Runs in the foreground and reports through
 * EventBus: Started, then Finished or Failed.
 */
class MigrationDbService : HiltMigrationDbServiceBase() {

    companion object {
        private const val NOTIFICATION_ID = 1876

        /**
         * Kept only in memory, so it is false again after a process restart; callers read it
         * through isServiceRunning.
         */
        private var running = false

        fun isServiceRunning(): Boolean = running

        /**
         * startForegroundService obliges the service to call startForeground soon, which onCreate
         * does.
         */
        fun startService(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, MigrationDbService::class.java))
        }
    }

    enum class MigrationEvent { Started, Finished, Failed }

    /**
     * These must be assigned before the work in onStartCommand reads them; reading an unset
     * lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var analyticsLogger: AnalyticsLogger

    lateinit var pribevelDb: PribevelDatabase

    lateinit var migrationHelper: MigrationHelper

    lateinit var preferencesManager: AppPreferences

    override fun onCreate() {
        super.onCreate()
        // Called in onCreate, so the notification is up before any start command is handled.
        startForeground(NOTIFICATION_ID, createForegroundNotification())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // A start while a migration runs is ignored, so no second Started event is posted.
        if (running) return START_NOT_STICKY
        running = true
        EventBus.getDefault().post(MigrationEvent.Started)

        lifecycleScope.launch(Dispatchers.IO) {
            val event = try {
                migrate()
                analyticsLogger.logMigration("finished")
                MigrationEvent.Finished
            } catch (e: Exception) {
                CrashLogger.logError(e, "MigrationDbService-> migration failed: ${e.message}")
                analyticsLogger.logMigration("failed")
                MigrationEvent.Failed
            }
            // The flag reset, the event and the stop run on the main thread, where onStartCommand
            // reads and sets running.
            withContext(Dispatchers.Main) {
                running = false
                EventBus.getDefault().post(event)
                // true also removes the notification.
                stopForeground(true)
                stopSelf()
            }
        }
        return START_NOT_STICKY
    }

    private suspend fun migrate() {
        val dbTypeCode = preferencesManager.getCurrentDbTypeCode()
        val questionDao = pribevelDb.questionDao
        // Pending questions take precedence; all Room questions of the current type are loaded
        // only when getPendingQuestions returns null.
        val questions = migrationHelper.getPendingQuestions() ?: questionDao.getAllQuestions(dbTypeCode)

        // The file is named after the type code: a code abc opens abc.realm.
        val localRealmConfig = AppUtils.realmConfigForDbTypeCode(dbTypeCode).build()
        val realm = Realm.getInstance(localRealmConfig)
        try {
            for (realmQuestion in realm.where(QuestionProps::class.java).findAll()) {
                // A question matches only when both question id and topic id agree; Realm records
                // with no match are skipped.
                val question = questions.find {
                    it.questionId == realmQuestion.questionId && it.topicId == realmQuestion.topicId
                } ?: continue
                question.status = realmQuestion.status
                question.solvingTime = realmQuestion.solvingTime
                question.migrateFtdPointsFromRealm(realmQuestion.ftdPoints)
                question.migrateTapPointsFromRealm(realmQuestion.tapPoints)
            }
        } finally {
            // Closed in finally, so the instance is released even when copying throws;
            // Realm.deleteRealm below throws while an instance is still open.
            realm.close()
        }
        // One upsert writes every loaded question, changed or not.
        questionDao.upsertQuestions(questions)
        // Pending questions are cleared only after they are saved.
        migrationHelper.clearPendingQuestions()

        // The moved data is deleted so the migration does not run again.
        Realm.deleteRealm(localRealmConfig)
        Realm.deleteRealm(AppUtils.generalRealmConfig().build())
        // Set last, after the deletes, so any earlier failure leaves the flag unset.
        migrationHelper.updateMigrationFlag()
    }

    /**
     * The content text is empty, so the notification shows only the app name and launcher icon.
     */
    private fun createForegroundNotification(): Notification {
        NotificationChannelsHelper.createNotificationChannels(applicationContext)
        return NotificationCompat.Builder(this, "service_channel")
            .setContentTitle(getString(R.string.app_name))
            .setContentText("")
            .setSmallIcon(R.mipmap.ic_launcher)
            .build()
    }
}
