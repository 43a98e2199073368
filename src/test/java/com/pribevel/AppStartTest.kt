/*
 * Robolectric tests that boot MainActivity, plus helpers that the other test classes import to
 * drive the app. startApp is the entry point: it starts ContentHost, builds and sets up the
 * activity, and then calls settle, which runs the main looper with simulated time so that posted
 * and delayed work can land. The helpers read state through the navigation host (currentScreen,
 * topDialog), the view tree (visibleTexts), Room through a service's injected database, and
 * preferences. In the shown tests, connectNetwork, the preference setters and withDocuments are
 * called before startApp.
 */
package com.pribevel

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.pribevel.activities.MainActivity
import com.pribevel.app.MyApplication
import com.pribevel.fragments.ChooseDbTypeFragment
import com.pribevel.stubs.ContentHost
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Starts the app as Android does and prints the first screen (the README's start command). */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startsAndShowsTheFirstScreen() {
        val controller = startApp()
        val screen = currentScreen(controller.get())
        // Prints the screen's class and each non-blank text that is shown, so the run's output
        // shows what the user would see; only the null check is asserted.
        println("Screen: ${screen?.javaClass?.simpleName}")
        visibleTexts(controller.get().window.decorView).forEach { println("  text: $it") }
        assertNotNull(screen)
    }

    @Test
    fun injectsTheAppTheActivityAndTheScreenFromOneComponent() {
        val activity = startApp().get()
        val app = activity.application as MyApplication
        // The cast fails the test unless the first screen, with no preferences set, is
        // ChooseDbTypeFragment.
        val screen = currentScreen(activity) as ChooseDbTypeFragment
        // assertSame checks identity, so the activity and the fragment must hold the very same
        // manager instances, not equal copies.
        assertSame(activity.adsManager, screen.adsManager)
        assertSame(activity.purchaseManager, screen.purchaseManager)
        assertNotNull(app.coreDataHelper)
    }

    companion object {
        fun startApp(): ActivityController<MainActivity> {
            // ContentHost is started before the activity is built, so it is already running for
            // the whole of the activity's start.
            ContentHost.start()
            // setup() runs create, start, postCreate, resume and visible in order, and settle()
            // then lets posted and delayed work finish.
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            settle()
            return controller
        }

        /** The app's own database, as its component injects it into a service. */
        fun database(): com.pribevel.db.PribevelDatabase =
            Robolectric.buildService(com.pribevel.service.MigrationDbService::class.java).create().get().pribevelDb

        /** The dialog on top of the navigation host's screens. */
        fun topDialog(activity: MainActivity): androidx.fragment.app.DialogFragment? =
            activity.supportFragmentManager.findFragmentById(com.pribevel.emojiquiz2.R.id.nav_host_fragment)!!
                .childFragmentManager.fragments.filterIsInstance<androidx.fragment.app.DialogFragment>().lastOrNull()

        /** Gives the device a connected network with internet (Robolectric starts with none that has it). */
        fun connectNetwork() {
            val context = androidx.test.core.app.ApplicationProvider.getApplicationContext<MyApplication>()
            val connectivity = shadowOf(context.getSystemService(android.net.ConnectivityManager::class.java))
            val network = org.robolectric.shadows.ShadowNetwork.newInstance(1)
            // A Wi-Fi NetworkInfo in the CONNECTED state serves the older connectivity APIs, and
            // the INTERNET capability serves checks based on NetworkCapabilities, so either kind
            // of check sees a network.
            connectivity.addNetwork(network, org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED))
            connectivity.setNetworkCapabilities(network, org.robolectric.shadows.ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
            })
        }

        /** Starts past the language choice (the prefs the picker and welcome set) and waits for the main menu. */
        fun startInMenu(): ActivityController<MainActivity> {
            val prefs = androidx.test.core.app.ApplicationProvider.getApplicationContext<MyApplication>().preferencesManager
            prefs.setCurrentDbTypeCode("en")
            prefs.setShouldShowWelcome(false)
            connectNetwork()
            val controller = startApp()
            // Each of the up to 40 rounds advances one simulated second and sleeps about 150 ms in
            // real time, which gives background threads time to reach the menu.
            repeat(40) {
                if (currentScreen(controller.get()) is com.pribevel.fragments.main.MainFragment) return controller
                settle(1)
                Thread.sleep(100)
            }
            // The message names whatever screen was reached instead, which is the clue when the
            // start stalls.
            throw IllegalStateException("No main menu: ${currentScreen(controller.get())}")
        }

        /** Runs the main looper while background work goes on, until [done] or about 20 seconds. */
        fun waitFor(done: () -> Boolean): Boolean {
            // 400 rounds of 50 ms give the 20 seconds. idle() runs only the tasks already due
            // without moving the looper's clock, so this waits on real background threads, not on
            // delayed posts.
            repeat(400) {
                if (done()) return true
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            // A last check after the loop counts a condition that was met during the final sleep.
            return done()
        }

        /** Runs the main looper, with time passing, until the screen settles. */
        fun settle(seconds: Int = 5) {
            // Each round moves the looper's clock forward 100 ms and runs what became due, so
            // settle(5) covers 5 simulated seconds with only about 250 ms of real sleep.
            repeat(seconds * 10) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(5)
            }
        }

        /** Points the Firestore stand-in at a document set under src/test/resources through its stubs.dir setting. */
        fun withDocuments(folder: String, body: () -> Unit) {
            // The static instance field is set to null before and after body, so a
            // FirebaseFirestore object made under a different stubs.dir is not handed out again.
            val instance = com.google.firebase.firestore.FirebaseFirestore::class.java.getDeclaredField("instance").apply { isAccessible = true }
            val previous = System.getProperty("stubs.dir")
            // The folder must be on the test classpath, and !! fails at once when getResource
            // cannot find it.
            System.setProperty("stubs.dir", java.io.File(AppStartTest::class.java.getResource("/$folder")!!.toURI()).path)
            instance.set(null, null)
            try {
                body()
            } finally {
                if (previous == null) System.clearProperty("stubs.dir") else System.setProperty("stubs.dir", previous)
                instance.set(null, null)
            }
        }

        fun currentScreen(activity: MainActivity): Fragment? {
            // The host is found by type rather than by id. primaryNavigationFragment is the
            // destination shown, and the last child fragment is the fallback when none is set.
            val host = activity.supportFragmentManager.fragments.firstOrNull { it is NavHostFragment }
            return host?.childFragmentManager?.primaryNavigationFragment
                ?: host?.childFragmentManager?.fragments?.lastOrNull()
        }

        fun visibleTexts(view: View): List<String> = when {
            // isShown also requires every ancestor to be visible, so a hidden group removes its
            // whole subtree.
            !view.isShown -> emptyList()
            // Blank texts are dropped, and buttons count too, because they are TextView
            // subclasses.
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
