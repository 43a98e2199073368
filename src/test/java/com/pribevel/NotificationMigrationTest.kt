/*
 * Robolectric tests for the daily reminder alarm and the notification it leads to, for the move of
 * saved progress from Realm into the Room database by MigrationDbService, and for Firebase startup
 * and the remote-config defaults. Robolectric only queues started services, so startedService
 * takes the matching intent from the shadow application and each test builds and starts the
 * service itself. The notification tests first reset the process lifecycle with
 * freshProcessLifecycle, because whether the app is in front decides whether the alarm posts
 * anything. The migration tests follow the navigation destinations to see the loading dialog come
 * and go.
 */
package com.pribevel

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.pribevel.AppStartTest.Companion.settle
import com.pribevel.AppStartTest.Companion.startInMenu
import com.pribevel.AppStartTest.Companion.waitFor
import com.pribevel.activities.MainActivity
import com.pribevel.app.MyApplication
import com.pribevel.appcore.RemoteConfigHelper
import com.pribevel.database.QuestionProps
import com.pribevel.database.ZoomProps
import com.pribevel.db.models.QuestionModel.Companion.STATUS_SOLVED
import com.pribevel.emojiquiz2.R
import com.pribevel.service.DailyNotificationService
import com.pribevel.service.MigrationDbService
import com.pribevel.utils.AppUtils
import com.pribevel.utils.CrashLogger
import io.realm.Realm
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/** The daily notification, the Realm migration and the Firebase services. */
@RunWith(RobolectricTestRunner::class)
class NotificationMigrationTest {

    private val app get() = ApplicationProvider.getApplicationContext<MyApplication>()

    /**
     * generateSequence keeps taking started services until the queue returns null. Intents of
     * other classes before the match are drained and lost, and with no match the whole queue is
     * emptied.
     */
    private fun startedService(serviceClass: Class<*>): Intent? =
        generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == serviceClass.name }

    /**
     * Starts ProcessLifecycleOwner as the manifest's startup provider does on a device (Robolectric
     * installs no providers), from a fresh process's activity counts: Robolectric keeps the owner
     * from test to test, with the activities that earlier tests left started.
     */
    private fun freshProcessLifecycle() {
        val owner = ProcessLifecycleOwner.get()
        // Reflection writes the owner's private fields into a no-activity state; if a field name
        // does not match the lifecycle library, getDeclaredField throws.
        mapOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true).forEach { (name, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        }
        ProcessLifecycleInitializer().create(app)
    }

    @Test
    fun theDailyAlarmPostsAQuestionThatOpensTheApp() {
        freshProcessLifecycle()
        val controller = startInMenu()
        // single() requires exactly one scheduled alarm, so a duplicate schedule fails the test.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis())
        // The trigger time is read in the default time zone and must fall in hour 18.
        assertEquals(18, Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }.get(Calendar.HOUR_OF_DAY))

        // Stopping the menu puts the app in the background, the case in which the alarm starts the
        // service.
        controller.pause().stop()
        settle(1)
        // send fires the alarm's pending intent at once, without waiting for the trigger time.
        alarm.operation!!.send()
        settle(1)
        val serviceIntent = startedService(DailyNotificationService::class.java)
        assertNotNull(serviceIntent)

        // The service is created and given a single start command with start id 1.
        Robolectric.buildService(DailyNotificationService::class.java, serviceIntent).create().startCommand(0, 1)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The notification is posted asynchronously, so waitFor polls in real time for one on the
        // app's channel.
        assertTrue(waitFor { notifications.allNotifications.any { it.channelId == "pribevel_channel" } })
        val notification = notifications.allNotifications.single { it.channelId == "pribevel_channel" }
        assertEquals(app.getString(R.string.daily_notification_emojiquiz_title), shadowOf(notification).contentTitle)
        assertNotNull(shadowOf(notification).bigPicture)

        // savedIntent is the intent inside the notification's content intent, the one a tap would
        // launch.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        Robolectric.buildActivity(MainActivity::class.java, tap).setup()
        settle(1)
        // The toast shows the activity recognized the launch as coming from the notification.
        assertEquals("Daily notification!!!!!!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theAlarmPostsNothingWhileTheAppIsInFront() {
        freshProcessLifecycle()
        startInMenu()
        // The menu stays resumed here, so the same alarm leaves no notification service queued.
        shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single().operation!!.send()
        settle(1)
        assertEquals(null, startedService(DailyNotificationService::class.java))
    }

    @Test
    fun oldRealmProgressMovesIntoRoomWhileTheMainMenuWaits() = runBlocking {
        // Writes two solved questions to the Realm file for en: one with a solving time and one
        // with a found zoom point.
        Realm.getInstance(AppUtils.realmConfigForDbTypeCode("en").build()).run {
            copyToRealm(QuestionProps().apply { topicId = 1; questionId = 2; status = STATUS_SOLVED; solvingTime = 12 })
            copyToRealm(QuestionProps().apply {
                topicId = 4; questionId = 1; status = STATUS_SOLVED
                ftdPoints.add(ZoomProps().apply { x = 800F; y = 550F; imageSize = 400F; isFound = true })
            })
        }
        // With this flag set, starting the menu queues the migration service, as the next
        // assertion checks.
        app.preferencesManager.setShouldUseRealm(true)
        val activity = startInMenu().get()
        val serviceIntent = startedService(MigrationDbService::class.java)
        assertNotNull(serviceIntent)

        val navController = (activity.supportFragmentManager.fragments.first { it is NavHostFragment } as NavHostFragment).navController
        val screens = mutableListOf<Int>()
        // Records every destination from this point on, so the loading dialog can be seen to
        // appear and close.
        navController.addOnDestinationChangedListener { _, destination, _ -> screens.add(destination.id) }
        val service = Robolectric.buildService(MigrationDbService::class.java, serviceIntent).create().startCommand(0, 1).get()
        assertTrue(waitFor { !MigrationDbService.isServiceRunning() })
        settle(1)
        // The loading dialog showed over the main menu until the migration finished
        assertEquals(listOf(R.id.mainFragment, R.id.loadingDialogFragment, R.id.mainFragment), screens)

        val questions = service.pribevelDb.questionDao
        val solved = questions.getQuestion("en", 1, 1, 2)
        // The first Realm entry is read back from Room with its status and its 12 s solving time.
        assertEquals(STATUS_SOLVED to 12L, solved.status to solved.solvingTime)
        // The second entry keeps its single found point.
        assertTrue(questions.getQuestion("en", 4, 1, 1).ftdPoints.single().isFound)
        // Afterwards the flag is cleared and the Realm data removed.
        assertFalse(app.preferencesManager.shouldUseRealm())
        assertTrue(Realm.getInstance(AppUtils.realmConfigForDbTypeCode("en").build()).isEmpty)
    }

    @Test
    fun aMigrationThatEndsWhileTheMenuIsStoppedClosesItsLoaderOnReturn() {
        app.preferencesManager.setShouldUseRealm(true)
        val controller = startInMenu()
        val navController = (controller.get().supportFragmentManager.fragments.first { it is NavHostFragment } as NavHostFragment).navController
        // A transaction held here keeps the migration's database work waiting until the menu is stopped.
        val database = AppStartTest.database().openHelper.writableDatabase
        database.beginTransaction()
        try {
            Robolectric.buildService(MigrationDbService::class.java, startedService(MigrationDbService::class.java)).create().startCommand(0, 1)
            // The loading dialog becomes current as soon as the service starts.
            assertEquals(R.id.loadingDialogFragment, navController.currentDestination?.id)
            controller.pause().stop()
        } finally {
            // endTransaction sits in finally, so the database is released even if an assertion
            // above fails.
            database.endTransaction()
        }
        assertTrue(waitFor { !MigrationDbService.isServiceRunning() })
        settle(1)
        // The menu only leaves the loader once it is started and resumed again, after the
        // migration has ended.
        controller.start().resume()
        settle(1)
        assertEquals(R.id.mainFragment, navController.currentDestination?.id)
    }

    @Test
    fun firebaseStartsAndRemoteConfigServesItsDefaults() {
        startInMenu()
        assertTrue(FirebaseApp.getApps(app).isNotEmpty())
        RemoteConfigHelper.run {
            // These are the defaults, since no remote-config server answers in the test.
            assertEquals(20L, getWaitingMinsBetweenLevels())
            assertEquals(4L, getPremiumDialogFrequency())
            assertEquals(5L, getLives())
            assertEquals(0.3, getTapDiameterRatio(), 0.0001)
            assertEquals("by_us", getMcQuestionAnswers())
            assertEquals(3L, getMinCycleCount())
            assertEquals(5L, getMaxCycleCount())
            assertEquals(2L, getRatingDialogQuestion())
            assertEquals(4L, getRatingForRewardDialogLevel())
            // The default "error" is no ads configuration: the built-in order is used
            assertEquals(listOf("admob", "facebook", "iron"), getAdsConfig().adsUnits.banner.map { it.providerName })
        }
        // Crashlytics takes a logged error without its server
        CrashLogger.logError(RuntimeException("test"), "a logged error")
    }
}
