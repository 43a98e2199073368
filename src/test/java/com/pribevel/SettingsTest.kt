/*
 * Robolectric tests that open settings from the main menu and check the sound toggle across a
 * restart, the confirmed reset of progress, the about screen's texts and links, and the per-topic
 * statistics. Progress is written straight into the Room database before the screen that shows it
 * is opened. The companion's clickText and topDialog are shared with the other test classes.
 * clickText finds a row or button by its visible text and clicks it, descending to the child that
 * holds a listener. topDialog returns the showing dialog found among the activity's fragments and
 * their child fragments.
 */
package com.pribevel

import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.pribevel.AppStartTest.Companion.currentScreen
import com.pribevel.AppStartTest.Companion.settle
import com.pribevel.AppStartTest.Companion.startInMenu
import com.pribevel.AppStartTest.Companion.visibleTexts
import com.pribevel.activities.MainActivity
import com.pribevel.app.MyApplication
import com.pribevel.db.models.QuestionModel
import com.pribevel.emojiquiz2.BuildConfig
import com.pribevel.emojiquiz2.R
import com.pribevel.fragments.settings.AboutFragment
import com.pribevel.fragments.settings.SettingsFragment
import com.pribevel.fragments.settings.StatisticsFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.pribevel.AppStartTest.Companion.database

/** The settings screen, about and statistics, reached from the main menu as a user does. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class SettingsTest {

    /**
     * Read on each access, so after the restart the value comes from the same stored preferences.
     */
    private val prefs get() = ApplicationProvider.getApplicationContext<MyApplication>().preferencesManager

    @Test
    fun soundRowFlipsTheSoundSettingAndItStaysAfterARestart() {
        val controller = startInMenu()
        val activity = openSettings(controller.get())
        assertTrue(prefs.isSoundWork())
        // Sound starts on, and one tap on the row turns it off.
        clickRow(activity, R.string.settings_sounds)
        assertFalse(prefs.isSoundWork())
        // Destroying the activity and starting a new menu checks that the setting was stored, not
        // just held by the old screen.
        controller.pause().stop().destroy()

        val again = openSettings(startInMenu().get())
        assertFalse(prefs.isSoundWork())
        clickRow(again, R.string.settings_sounds)
        assertTrue(prefs.isSoundWork())
    }

    @Test
    fun resetGameAsksThenWipesTheProgress() {
        val activity = openSettings(startInMenu().get())
        val questions = database().questionDao()
        runBlocking {
            // Every question this call returns is marked solved; the count of 3 below relies on it
            // returning three.
            questions.getLevelQuestions("en", 1, 1).forEach {
                it.status = QuestionModel.STATUS_SOLVED
                it.solvingTime = 12
                questions.updateQuestion(it)
            }
        }
        // A nonzero game time shows that the reset clears the time as well.
        prefs.setGameTime(3600)

        clickRow(activity, R.string.reset_game_dialog_title)
        val dialog = topDialog(activity)!!
        assertTrue(visibleTexts(dialog.requireView()).contains(activity.getString(R.string.reset_game_dialog_message)))
        // Opening the dialog changes nothing: the 3 solved questions stay until the positive
        // button is pressed.
        assertEquals(3, runBlocking { questions.getTotalSolvedQuestionsCount("en") })

        clickText(dialog.requireView(), activity.getString(R.string.reset_game_dialog_positive))
        settle(3)
        // After confirming, both the solved count and the game time are zero.
        assertEquals(0, runBlocking { questions.getTotalSolvedQuestionsCount("en") })
        assertEquals(0L, prefs.getGameTime())
    }

    @Test
    fun aboutShowsTheVersionThePrivacyPolicyTheTokenAndWriteUs() {
        val activity = openSettings(startInMenu().get())
        clickRow(activity, R.string.about)
        assertTrue(currentScreen(activity) is AboutFragment)
        val texts = visibleTexts(currentScreen(activity)!!.requireView())
        val privacyUrl = "https://www.example.com/privacy" // from the content stand-in's generalData
        // The list of all texts is the failure message, so a missing entry is easy to see.
        assertTrue(texts.toString(), texts.containsAll(listOf(
            activity.getString(R.string.version, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE),
            activity.getString(R.string.privacy_policy), privacyUrl,
            activity.getString(R.string.token), activity.getString(R.string.write_us), "office@company.example"
        )))

        clickText(currentScreen(activity)!!.requireView(), privacyUrl)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The privacy link opens as a VIEW intent on the same URL.
        assertEquals(privacyUrl, opened.dataString)
        clickText(currentScreen(activity)!!.requireView(), "office@company.example")
        // The write-us address opens an intent with a mailto URI.
        assertEquals("mailto", shadowOf(activity).nextStartedActivity.data?.scheme)
    }

    @Test
    fun statisticsShowsPerTopicTheSolvedCountsAndTimesAndTheTotals() {
        val activity = openSettings(startInMenu().get())
        val questions = database().questionDao()
        runBlocking {
            // Two questions of the level are solved, in 10 and 20 seconds.
            questions.getLevelQuestions("en", 1, 1).take(2).forEachIndexed { index, question ->
                question.status = QuestionModel.STATUS_SOLVED
                question.solvingTime = if (index == 0) 10L else 20L
                questions.updateQuestion(question)
            }
        }
        // 2 h 5 min is stored as 2 × 3600 + 5 × 60 = 7500 seconds.
        prefs.setGameTime(2 * 3600 + 5 * 60)
        clickRow(activity, R.string.statistics)
        assertTrue(currentScreen(activity) is StatisticsFragment)
        val texts = visibleTexts(currentScreen(activity)!!.requireView())
        // Movies (topic 1) has 5 questions, 2 solved in 10 and 20 s; the locked Sports topic is hidden.
        val movies = texts.indexOf("Movies")
        // The average is (10 + 20) / 2 = 15 sec and 5 − 2 = 3 are unsolved; the nine texts from
        // the topic title on must come in this order.
        assertEquals(listOf("Movies", "Total questions", "5", "Solved", "2", "Unsolved", "3", "Average time per question", "15 sec"),
            texts.subList(movies, movies + 9))
        // Sports must be absent from the whole screen. For the totals below, 2 of 16 is 12.5%,
        // which displays as 12%.
        assertFalse(texts.contains("Sports"))
        // Totals: the play time, and 2 of the 16 questions solved.
        assertEquals(listOf("Game time", "2 h 5 min", "Game progress", "12%"), texts.takeLast(4))
    }

    private fun openSettings(menu: MainActivity): MainActivity {
        // A click on btn_purchase leads to settings, as the assertion below checks.
        menu.findViewById<View>(R.id.btn_purchase).performClick()
        settle(2)
        assertTrue(currentScreen(menu) is SettingsFragment)
        return menu
    }

    private fun clickRow(activity: MainActivity, titleRes: Int) {
        // The title comes from resources, so the test follows the app's strings.
        clickText(currentScreen(activity)!!.requireView(), activity.getString(titleRes))
        settle(2)
    }

    companion object {
        /** Clicks the list row (or button) that shows the text. */
        fun clickText(root: View, text: String) {
            // A screen with a recycler_view is searched row by row; otherwise the root is the only
            // candidate.
            val list = root.findViewById<RecyclerView>(R.id.recycler_view)
            val views = if (list != null) (0 until list.childCount).map { list.getChildAt(it) } else listOf(root)
            // The error lists every visible text under the root, so a wrong label is easy to spot.
            val target = views.firstOrNull { text in visibleTexts(it) } ?: throw AssertionError("No '$text' in ${visibleTexts(root)}")
            target.findClickable(text).performClick()
            settle(2)
        }

        /**
         * Descends while the view is a group without a click listener, into its first child that
         * holds the text; the first view with a listener, or a leaf view, is the one clicked.
         */
        private fun View.findClickable(text: String): View =
            if (this is android.view.ViewGroup && !hasOnClickListeners())
                (0 until childCount).map { getChildAt(it) }.first { text in visibleTexts(it) }.findClickable(text)
            else this

        /**
         * Each fragment's child fragments come before the fragment itself and the last showing one
         * wins, so dismissed dialogs are skipped; returns null when nothing is showing.
         */
        fun topDialog(activity: MainActivity): DialogFragment? =
            activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }
                .filterIsInstance<DialogFragment>().lastOrNull { it.dialog?.isShowing == true }
    }
}
