/*
 * Robolectric tests that drive MainActivity through the app's start and first screens. They cover
 * the language picker and welcome reward on a fresh install, the menu's buttons and language
 * dialog, locale handling, the double back to exit, the offline and forced-update alerts, the move
 * of old preferences and the dialogs after a finished level. Each test sets preferences or
 * database rows first, then starts the activity with the shared AppStartTest helpers, taps views
 * and advances the looper. Checks read the navigation destination, the top dialog, the visible
 * texts, and the preferences and Room data the app wrote. await polls until background loading
 * reaches a state, and restarted follows the activity when it finishes and starts itself again.
 */
package com.pribevel

import android.content.Context
import android.net.ConnectivityManager
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.pribevel.AppStartTest.Companion.connectNetwork
import com.pribevel.AppStartTest.Companion.currentScreen
import com.pribevel.AppStartTest.Companion.settle
import com.pribevel.AppStartTest.Companion.startApp
import com.pribevel.AppStartTest.Companion.startInMenu
import com.pribevel.AppStartTest.Companion.visibleTexts
import com.pribevel.activities.MainActivity
import com.pribevel.activities.MainSharedViewModel
import com.pribevel.app.MyApplication
import com.pribevel.dataClasses.GeneralData
import com.pribevel.db.models.QuestionModel
import com.pribevel.dialogs.WelcomeDialogFragment
import com.pribevel.emojiquiz2.R
import com.pribevel.fragments.ChooseDbTypeFragment
import com.pribevel.fragments.main.MainFragment
import com.pribevel.fragments.questions.QuestionFragment
import com.pribevel.prefs.PrefsManager
import com.pribevel.utils.extensions.getStringInLanguage
import io.realm.Realm
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.pribevel.AppStartTest.Companion.topDialog
import com.pribevel.AppStartTest.Companion.database
import com.pribevel.AppStartTest.Companion.withDocuments

/** The start, the event and alert dialogs on the way and the header's coins. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {

    /**
     * A getter, so each use reads the application Robolectric built for the running test rather
     * than one kept from an earlier test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<MyApplication>()
    /**
     * Tests write here before startApp so the start sees those values, and read here afterwards to
     * check what the app stored.
     */
    private val prefs get() = app.preferencesManager

    @Test
    fun freshInstallChoosesALanguageThenOpensTheFirstQuestionWithTheWelcomeRewardOnce() {
        // Online first: without a network this first launch would stop at the alert that
        // offlineStartNeedsStoredContentAndItsAlertRetries checks.
        connectNetwork()
        val picker = startApp()
        assertTrue(currentScreen(picker.get()) is ChooseDbTypeFragment)
        val texts = visibleTexts(picker.get().window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("English", "Spanish")))

        // Only rows the RecyclerView has laid out are its children, so Spanish must be on screen;
        // first throws NoSuchElementException if no row shows it.
        val rows = picker.get().findViewById<RecyclerView>(R.id.recycler_view)
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_db_type).text == "Spanish" }.performClick()
        picker.get().findViewById<View>(R.id.confirm_button).performClick()
        settle(2)
        assertEquals("es", prefs.getCurrentDbTypeCode())
        // Confirming a language finishes this activity and starts a new one; restarted asserts
        // that, destroys the old one and builds the new one from the intent it sent.
        val game = restarted(picker)
        // The content loads off the main thread, so the welcome dialog appears only after several
        // looper turns.
        await(game.get()) { topDialog(game.get()) is WelcomeDialogFragment }

        // The splash copied the Spanish set into Room and opened its first question with the reward.
        assertTrue(runBlocking { database().topicDao().getTopics("es") }.size == 3)
        assertTrue(currentScreen(game.get()) is QuestionFragment)
        val welcome = topDialog(game.get()) as WelcomeDialogFragment
        // The reward is booked when the dialog shows: coins are already 1000 and the welcome flag
        // is already cleared before the claim button is tapped.
        assertEquals(1000, prefs.getCoins())
        assertFalse(prefs.shouldShowWelcome())
        welcome.requireView().findViewById<View>(R.id.btn_claim).performClick()
        settle(2)
        assertNull(topDialog(game.get()))
        // Filtering to "1000" and comparing with a one-element list checks that the header shows
        // the amount in exactly one view; a second view with it would give ["1000", "1000"] and
        // fail.
        assertEquals(listOf("1000"), visibleTexts(game.get().findViewById(R.id.header_view)).filter { it == "1000" })

        // The next start goes to the menu, without a second reward.
        val next = Robolectric.buildActivity(MainActivity::class.java, game.intent).setup()
        await(next.get()) { currentScreen(next.get()) is MainFragment }
        settle(3)
        // No dialog after three more settles means no second welcome appeared.
        assertNull(topDialog(next.get()))
    }

    @Test
    fun mainMenuOpensTheTopicsTheSettingsAndTheLanguageDialog() {
        val menu = startInMenu().get()
        click(menu, R.id.btn_change_db_type)
        assertEquals(R.id.topicsFragment, nav(menu).currentDestination?.id)
        // Popping back to the menu matters: click asserts that its view isShown, which fails while
        // another destination covers the menu.
        nav(menu).popBackStack(); settle(1)
        click(menu, R.id.btn_purchase)
        assertEquals(R.id.settingsFragment, nav(menu).currentDestination?.id)
        nav(menu).popBackStack(); settle(1)
        click(menu, R.id.tv_change_db_type)
        assertEquals(R.id.changeDbTypeDialogFragment, nav(menu).currentDestination?.id)
        val list = topDialog(menu)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Keyed by the name each row shows; associateBy keeps the last row for a repeated name.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
            .associateBy { it.findViewById<TextView>(R.id.tv_db_type_name).text.toString() }
        assertTrue(rows.keys.toString(), rows.keys.containsAll(listOf("English", "Spanish")))
        // The current language is checked and can't be chosen again; another one can.
        assertTrue(rows.getValue("English").findViewById<android.widget.CompoundButton>(R.id.cb_current_db_type).isChecked)
        // The missing click listener is how the current row refuses a second choice; the test
        // fails if it still has one.
        assertFalse(rows.getValue("English").findViewById<View>(R.id.layout_root).hasOnClickListeners())
        assertTrue(rows.getValue("Spanish").findViewById<View>(R.id.layout_root).hasOnClickListeners())
    }

    @Test
    fun aStringReadInAnotherLanguageLeavesTheAppInItsOwn() {
        val menu = startInMenu().get()
        // The deprecated locale field is read before and after; the test fails if
        // getStringInLanguage leaves the activity's configuration switched to es.
        val locale = menu.resources.configuration.locale
        menu.getStringInLanguage("es", R.string.app_name)
        assertEquals(locale, menu.resources.configuration.locale)
    }

    @Test
    fun anUnsupportedSavedLanguageIsResetToEnglishAndTheActivityRestarts() {
        // Set before the start, so MainActivity finds a code it does not support the first time it
        // reads the preferences.
        prefs.setCurrentDbTypeCode("xx")
        val old = startApp()
        assertEquals("en", prefs.getCurrentDbTypeCode())
        assertTrue(old.get().isFinishing)
        // The restart intent is read from the shadow's queue of started activities; it names
        // MainActivity again.
        assertEquals(MainActivity::class.java.name, shadowOf(old.get()).nextStartedActivity.component?.className)
    }

    @Test
    fun backOnTheMenuAsksForASecondBackWithinTwoSecondsToExit() {
        val controller = startInMenu()
        controller.get().onBackPressedDispatcher.onBackPressed()
        assertEquals(app.getString(R.string.click_again_to_exit_toast_message), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        // The first back press only shows the toast.
        assertFalse(controller.get().isFinishing)
        controller.get().onBackPressedDispatcher.onBackPressed()
        // The second press comes at once, inside the two seconds, so this one finishes the
        // activity.
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun playOpensTheLevelsDirectlyWhenTheLanguageHasOneTopic() = withDocuments("single-topic") {
        val menu = startInMenu().get()
        click(menu, R.id.btn_change_db_type)
        // With a single topic the list of topics is skipped and play lands on levelsFragment,
        // where mainMenuOpensTheTopicsTheSettingsAndTheLanguageDialog lands on topicsFragment.
        assertEquals(R.id.levelsFragment, nav(menu).currentDestination?.id)
    }

    @Test
    fun offlineStartNeedsStoredContentAndItsAlertRetries() {
        // A language is chosen but there is no connectNetwork, so the start is offline with
        // nothing stored yet.
        prefs.setCurrentDbTypeCode("en")
        val first = startApp().get()
        await(first) { topDialog(first) != null }
        assertEquals(R.id.alertDialogFragment, nav(first).currentDestination?.id)
        val alert = topDialog(first)!!.requireView()
        assertTrue(visibleTexts(alert).contains(app.getString(R.string.app_need_internet_connection_on_first_launch_dialog_message)))
        // A back key sent to the alert's dialog leaves it in place: the destination stays
        // alertDialogFragment.
        topDialog(first)!!.requireDialog().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)); settle(1)
        assertEquals(R.id.alertDialogFragment, nav(first).currentDestination?.id)

        // Back online, the retry loads the content; a later offline start runs on what is stored.
        connectNetwork()
        // alert is the view read earlier, still the one on screen, since back did not close it.
        alert.findViewById<View>(R.id.tv_positive).performClick()
        await(first) { currentScreen(first) is QuestionFragment }
        // Removing every network from the shadow connectivity manager makes the next start offline
        // again; it still reaches MainFragment because the first run stored the content.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).clearAllNetworks()
        val second = Robolectric.buildActivity(MainActivity::class.java, first.intent).setup().get()
        await(second) { currentScreen(second) is MainFragment }
    }

    @Test
    fun tooOldAppGetsOnlyTheBlockingUpdateAlert() = withDocuments("update-required") {
        prefs.setCurrentDbTypeCode("en")
        connectNetwork()
        val activity = startApp().get()
        await(activity) { topDialog(activity) != null }
        assertEquals(R.id.alertDialogFragment, nav(activity).currentDestination?.id)
        val alert = topDialog(activity)!!
        assertTrue(visibleTexts(alert.requireView()).contains(app.getString(R.string.app_must_update_dialog_message)))
        // With isCancelable false, neither back nor a touch outside can dismiss it.
        assertFalse(alert.isCancelable)
        // Room has no questions, so the start stops at this alert without loading any content.
        assertFalse(runBlocking { database().questionDao().hasQuestions() })
    }

    @Test
    fun startOverOldPreferencesKeepsCoinsPremiumSoundAndLanguage() {
        // The old single-object preference form: GeneralData serialized by Gson under generalData
        // in MyPrefs.
        val old = GeneralData(currentDbTypeCode = "es", isPremium = true, isSoundWork = false, coins = 250, isFirstRun = false)
        app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("generalData", Gson().toJson(old)).commit()
        prefs.setShouldRetrieveDataFromOldComplexGeneralData(true)
        // An earlier test's process left the old-preferences holder on its own context.
        PrefsManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // The migration step of MyApplication.onCreate, and the Realm start it then asks for.
        MyApplication::class.java.getDeclaredMethod("retrieveOldGeneralData").apply { isAccessible = true }.invoke(app)
        if (prefs.shouldUseRealm()) Realm.init(app)

        assertEquals(250, prefs.getCoins())
        assertTrue(prefs.isPremium())
        assertFalse(prefs.isSoundWork())
        // The old file is emptied once its values are copied.
        assertTrue(app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).all.isEmpty())
        connectNetwork()
        val menu = startApp().get()
        await(menu) { currentScreen(menu) is MainFragment }
        // The language came through: the start went straight to MainFragment with es, without the
        // language picker.
        assertEquals("es", prefs.getCurrentDbTypeCode())
        // For a premium user the iv_premium view is gone.
        assertEquals(View.GONE, menu.findViewById<View>(R.id.iv_premium).visibility)
    }

    @Test
    fun solvingTheLastQuestionOfALevelShowsTheFinishedThenTheUnlockedDialog() {
        val menu = startInMenu().get()
        val questions = database().questionDao()
        runBlocking {
            // Marks solved every question the DAO returns for these arguments, so nothing in that
            // level is left open.
            questions.getLevelQuestions("en", 1, 1).forEach {
                it.status = QuestionModel.STATUS_SOLVED
                questions.updateQuestion(it)
            }
        }
        // What the question screen reports after its solve.
        ViewModelProvider(menu).get(MainSharedViewModel::class.java).onQuestionSolved(1, 1)
        await(menu) { topDialog(menu) != null }
        assertEquals(R.id.eventDialogFragment, nav(menu).currentDestination?.id)
        assertTrue(visibleTexts(topDialog(menu)!!.requireView()).contains("You finished level 1"))
        // Id 0 clicks the dialog's first Button, which moves the dialog on from the finished-level
        // message to the unlocked one.
        click(topDialog(menu)!!.requireView(), 0)
        assertTrue(visibleTexts(topDialog(menu)!!.requireView()).contains("Level 2 is unlocked"))
        click(topDialog(menu)!!.requireView(), 0)
        // After the second button both dialogs are gone and the menu is the destination again.
        assertEquals(R.id.mainFragment, nav(menu).currentDestination?.id)
    }

    // ----- helpers -----

    /** Runs the looper until the condition holds: the content loads on background threads. */
    private fun await(activity: MainActivity, condition: () -> Boolean) {
        // A wall-clock deadline of 20 seconds, since the background work runs on real threads;
        // once it passes, check throws with the current screen, the dialog and the visible texts.
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) {
                "Still on ${currentScreen(activity)?.javaClass?.simpleName}, dialog ${topDialog(activity)?.javaClass?.simpleName}: " +
                    visibleTexts(activity.window.decorView) + (topDialog(activity)?.view?.let { visibleTexts(it) } ?: emptyList<String>())
            }
            settle(1)
        }
        // One more settle after the condition holds lets work started by that change run; a
        // condition that is true after three turns costs four settles in all.
        settle(1)
    }

    /** The activity the app started in place of the finished one (its own restart). */
    private fun restarted(old: ActivityController<MainActivity>): ActivityController<MainActivity> {
        // The app's own restart finishes the old activity first; the assert fails if it has not.
        assertTrue(old.get().isFinishing)
        val intent = shadowOf(old.get()).nextStartedActivity
        // Taken through pause, stop and destroy in the order ActivityController requires, so the
        // old activity no longer runs next to the new one.
        old.pause().stop().destroy()
        // setup creates, starts and resumes the new activity with the intent the old one sent.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /**
     * The cast throws if nav_host_fragment holds a fragment of another type.
     */
    private fun nav(activity: MainActivity): NavController =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    private fun click(activity: MainActivity, id: Int) {
        // isShown also needs every ancestor to be visible; the message names the view's resource
        // entry so a failure tells which view was hidden.
        assertTrue("not shown: ${activity.resources.getResourceEntryName(id)}", activity.findViewById<View>(id).isShown)
        activity.findViewById<View>(id).performClick()
        settle(2)
    }

    /** Clicks the dialog's button (by id, or its only Button when id is 0). */
    private fun click(root: View, id: Int) {
        (if (id != 0) root.findViewById(id) else firstButton(root))!!.performClick()
        // Two turns after the click let the dialog move to its next content or close; a missing
        // view or button has already thrown at the !!.
        settle(2)
    }

    /**
     * Depth-first in child order: a ViewGroup's first child's subtree is searched before its later
     * children, and the first Button found wins; any Button subclass counts, check boxes and
     * switches included.
     */
    private fun firstButton(view: View): View? = when (view) {
        is android.widget.Button -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstButton(view.getChildAt(it)) }
        else -> null
    }
}
