/*
 * Robolectric tests of a letters question. Most tests start on the first question of topic 1,
 * which is on screen once a dialog's claim button, if one is shown, has been pressed. From there
 * they type answers by clicking key views, buy hints through the hints dialog, and check coins,
 * the board and Room. The board is blocks_keyboard_layout: its first child holds the answer slots
 * and its second the keys, and the helpers find everything by that child order and by text. The
 * companion's helpers are shared with FtdQuestionTest.
 */
package com.pribevel

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.pribevel.AppStartTest.Companion.currentScreen
import com.pribevel.AppStartTest.Companion.settle
import com.pribevel.AppStartTest.Companion.startApp
import com.pribevel.AppStartTest.Companion.visibleTexts
import com.pribevel.activities.MainActivity
import com.pribevel.app.MyApplication
import com.pribevel.db.models.QuestionModel
import com.pribevel.dialogs.QuestionImageDialog
import com.pribevel.emojiquiz2.R
import com.pribevel.fragments.questions.QuestionFragment
import com.pribevel.service.MigrationDbService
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
import org.robolectric.shadows.ShadowDialog
import com.pribevel.AppStartTest.Companion.topDialog
import com.pribevel.AppStartTest.Companion.connectNetwork

/** A letters question, its hints and its share row. */
@RunWith(RobolectricTestRunner::class)
class LettersQuestionTest {

    private val app get() = ApplicationProvider.getApplicationContext<MyApplication>()
    private val prefs get() = app.preferencesManager

    @Test
    fun typingTheAnswerSolvesItAndNextOpensTheNextUnsolvedQuestion() {
        val activity = startOnFirstQuestion()
        // A fresh start here holds 1000 coins.
        assertEquals(1000, prefs.getCoins())

        // A full wrong answer shakes, gives the letters back and costs nothing.
        type(activity, "GNIKNOIL")
        assertEquals(1000, prefs.getCoins())
        // Twelve keys are visible again, because the wrong try gave all its letters back.
        assertEquals(12, keys(activity).count { it.isShown })
        assertEquals(QuestionModel.STATUS_CLEAN, question(1, 1, 1).status)

        // The right answer pays 20 coins and is shown as "LION KING", with a space.
        type(activity, "LIONKING")
        val solved = question(1, 1, 1)
        assertEquals(QuestionModel.STATUS_SOLVED, solved.status)
        assertTrue(solved.solvingTime > 0)
        assertEquals(1020, prefs.getCoins())
        assertTrue(visibleTexts(activity.window.decorView).contains("LION KING"))

        // Next goes to the following unsolved question, and "2/3" is its position among the
        // level's three questions.
        activity.findViewById<View>(R.id.cv_next_question).performClick()
        settle(3)
        val texts = visibleTexts(activity.window.decorView)
        assertTrue(currentScreen(activity) is QuestionFragment)
        assertTrue(texts.toString(), texts.contains("2/3") && texts.contains("❄️👸"))
    }

    @Test
    fun eachHintChangesTheBoardAndCostsItsPriceWhenTheCoinsAreThere() {
        val activity = startOnFirstQuestion()

        hint(activity, R.string.reveal_one_letter_hint)
        // Revealing one letter costs 40: 1000 down to 960.
        assertEquals(960, prefs.getCoins())
        assertEquals("L", slots(activity).first().text.toString())

        hint(activity, R.string.remove_unnecessary_letters_hint)
        // Removing letters costs 120 (960 down to 840) and leaves 7 keys: the 8 letters of
        // LIONKING minus the L already in its slot.
        assertEquals(840, prefs.getCoins())
        assertEquals(7, keys(activity).count { it.isShown })

        prefs.setCoins(300)
        // Revealing the answer costs 300, so 300 minus 300 plus the solve's 20 leaves 20.
        hint(activity, R.string.reveal_answer_hint)
        assertEquals(QuestionModel.STATUS_SOLVED, question(1, 1, 1).status)
        assertTrue(slots(activity).joinToString("") { it.text } == "LIONKING")
        // The revealed answer is then solved as typed: its 20 coins are paid.
        assertEquals(20, prefs.getCoins())
    }

    @Test
    fun aHintChosenAfterTheAppCameBackFromTheBackgroundIsApplied() {
        val activity = startOnFirstQuestion()
        // The controller field set by startOnFirstQuestion is reused here to send the same
        // activity to the background and back.
        controller.pause().stop()
        settle(1)
        controller.start().resume()
        settle(1)
        hint(activity, R.string.reveal_one_letter_hint)
        assertEquals(960, prefs.getCoins())
        assertEquals("L", slots(activity).first().text.toString())
    }

    @Test
    fun aHintWithoutEnoughCoinsSpendsNothingAndLeavesTheBoard() {
        val activity = startOnFirstQuestion()
        // 39 coins is one short of the reveal-one-letter price of 40.
        prefs.setCoins(39)
        hint(activity, R.string.reveal_one_letter_hint)
        assertEquals(39, prefs.getCoins())
        assertTrue(slots(activity).all { it.text.isEmpty() })
    }

    @Test
    fun aPictureComesFromTheContentHostAndTheZoomHintZoomsOut() {
        val activity = startInMenu()
        // Cell 2 of the Animals topic is a question with a picture.
        openFromGrid(activity, "Animals", 2)
        val picture = (activity.findViewById<ViewGroup>(R.id.question_image_layout))
        var image: ImageView? = null
        // The picture may arrive only after several looper rounds, so this polls up to 50 times,
        // each a 100 ms sleep plus a simulated second, until a drawable shows.
        repeat(50) {
            if (image?.drawable == null) { Thread.sleep(100); settle(1) }
            image = allViews(picture).filterIsInstance<ImageView>().firstOrNull { it.drawable != null }
        }
        assertNotNull(image)
        // A tap on the card opens the picture's preview.
        activity.findViewById<View>(R.id.cv_question).performClick()
        settle(1)
        val preview = ShadowDialog.getLatestDialog()
        assertTrue(preview is QuestionImageDialog && preview.isShowing)
        preview.dismiss()
        settle(1)

        val coins = prefs.getCoins()
        hint(activity, R.string.image_zoom_out_hint)
        // The zoom-out hint costs 100.
        assertEquals(coins - 100, prefs.getCoins())
        // Used once, the zoom-out hint is no longer offered.
        allViews(board(activity)).filterIsInstance<TextView>().first { it.text == app.getString(R.string.layout_hints) }.performClick()
        settle(2)
        // The offered hints are read as the visible texts of the dialog on top.
        val offered = visibleTexts(topDialog(activity)!!.requireView())
        assertTrue(offered.contains(app.getString(R.string.reveal_one_letter_hint)))
        assertFalse(offered.contains(app.getString(R.string.image_zoom_out_hint)))
    }

    @Test
    fun theShareRowOffersOnlyTheAppsThatCanTakeTheShare() {
        // Only this package is installed, so only its button shows and instagram_button stays
        // hidden.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        val activity = startOnFirstQuestion()
        assertTrue(activity.findViewById<View>(R.id.whats_app_button).isShown)
        assertFalse(activity.findViewById<View>(R.id.instagram_button).isShown)

        activity.findViewById<View>(R.id.whats_app_button).performClick()
        settle(2)
        val share = shadowOf(app).nextStartedActivity
        // The share is an ACTION_SEND aimed at that package, with an EXTRA_STREAM attached.
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("com.whatsapp", share.`package`)
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM))
    }

    /**
     * Only startOnFirstQuestion sets this, so a test that uses it must call that first.
     */
    private lateinit var controller: org.robolectric.android.controller.ActivityController<MainActivity>

    private fun startOnFirstQuestion(): MainActivity {
        connectNetwork()
        prefs.setCurrentDbTypeCode("en")
        controller = startApp()
        val activity = controller.get()
        settle(3)
        // The safe calls let the start go on when no dialog or claim button is shown.
        topDialog(activity)?.requireView()?.findViewById<View>(R.id.btn_claim)?.performClick()
        settle(2)
        assertTrue(currentScreen(activity) is QuestionFragment)
        return activity
    }

    private fun question(topic: Int, level: Int, id: Int): QuestionModel = runBlocking {
        Robolectric.buildService(MigrationDbService::class.java).create().get().pribevelDb.questionDao()
            .getQuestion("en", topic, level, id)
    }

    /**
     * Child 1 of the board is the key row, and every child there is cast to TextView, so any other
     * kind of child would fail the cast.
     */
    private fun keys(activity: MainActivity): List<TextView> = children(board(activity).getChildAt(1) as ViewGroup).map { it as TextView }

    /**
     * Slots are the clickable TextViews anywhere under child 0, and texts there that are not
     * clickable are skipped.
     */
    private fun slots(activity: MainActivity): List<TextView> =
        allViews(board(activity).getChildAt(0) as ViewGroup).filterIsInstance<TextView>().filter { it.isClickable }

    private fun board(activity: MainActivity) = activity.findViewById<ViewGroup>(R.id.blocks_keyboard_layout)

    private fun type(activity: MainActivity, letters: String) {
        for (letter in letters) {
            // first throws when no visible key carries the letter, which fails the test at that
            // letter.
            keys(activity).first { it.isShown && it.text == letter.toString() }.performClick()
            settle(1)
        }
        settle(2)
    }

    private fun hint(activity: MainActivity, textRes: Int) {
        // Opens the hints dialog through the board's hints button, found by its text.
        allViews(board(activity)).filterIsInstance<TextView>().first { it.text == app.getString(R.string.layout_hints) }.performClick()
        settle(2)
        val rows = topDialog(activity)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Rows are matched by their hint text, and then that row's cv_hint card is clicked.
        children(rows).first { it.findViewById<TextView>(R.id.tv_hint).text == app.getString(textRes) }
            .findViewById<View>(R.id.cv_hint).performClick()
        settle(3)
    }

    companion object {
        /**
         * Unlike AppStartTest.startInMenu, this does not wait for the main menu; its callers go on
         * to openFromGrid, whose settles give the menu time.
         */
        fun startInMenu(): MainActivity {
            connectNetwork()
            val prefs = ApplicationProvider.getApplicationContext<MyApplication>().preferencesManager
            prefs.setCurrentDbTypeCode("en")
            prefs.setShouldShowWelcome(false)
            return startApp().get()
        }

        /** Main menu, Play, the topic, level 1, then the grid's cell at position. */
        fun openFromGrid(activity: MainActivity, topic: String, position: Int) {
            activity.findViewById<View>(R.id.btn_change_db_type).performClick()
            settle(2)
            // Topic rows are matched by tv_title, and ?. skips rows that have none.
            children(activity.findViewById(R.id.recycler_view)).first { it.findViewById<TextView>(R.id.tv_title)?.text == topic }.performClick()
            settle(2)
            // The first row of the level list is level 1.
            children(activity.findViewById(R.id.recycler_view)).first().performClick()
            settle(2)
            // position indexes the grid's laid-out children, so it must point at a cell the
            // RecyclerView has already bound.
            children(activity.findViewById(R.id.recycler_view))[position].findViewById<View>(R.id.cv_question).performClick()
            settle(3)
        }

        /**
         * Lists direct children only, while allViews walks the whole subtree with the view itself
         * first.
         */
        fun children(group: ViewGroup): List<View> = (0 until group.childCount).map { group.getChildAt(it) }

        fun allViews(view: View): List<View> =
            listOf(view) + if (view is ViewGroup) children(view).flatMap { allViews(it) } else emptyList()
    }
}
