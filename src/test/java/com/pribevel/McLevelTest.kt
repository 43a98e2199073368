/*
 * Robolectric tests that switch the main menu to multiple choice, play a level through its
 * question screens, and check scoring, coin rewards, the replay countdown, the back-press
 * confirmation, the remove-a-wrong-answer hint and answer lists drawn from other questions. Most
 * tests start from openMcLevel. playLevel then answers each question: it works out the correct
 * answer from the emoji on screen through the correctAnswers map and taps either the matching row
 * or one that does not match. Dialogs are found through topDialog and ShadowDialog, and stored
 * level progress is read straight from the DAO inside runBlocking.
 */
package com.pribevel

import android.os.Looper
import android.view.View
import com.pribevel.AppStartTest.Companion.currentScreen
import com.pribevel.AppStartTest.Companion.settle
import com.pribevel.AppStartTest.Companion.visibleTexts
import com.pribevel.TopicsLevelsTest.Companion.app
import com.pribevel.TopicsLevelsTest.Companion.clickRow
import com.pribevel.AppStartTest.Companion.database
import com.pribevel.TopicsLevelsTest.Companion.rows
import com.pribevel.TopicsLevelsTest.Companion.startInMenu
import com.pribevel.AppStartTest.Companion.topDialog
import com.pribevel.AppStartTest.Companion.withDocuments
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.pribevel.fragments.levels.McGameSessionViewModel
import com.pribevel.activities.MainActivity
import com.pribevel.dialogs.AlertDialogFragment
import com.pribevel.emojiquiz2.R
import com.pribevel.fragments.levels.LevelMcFinishDialogFragment
import com.pribevel.fragments.levels.LevelMcRetryDialogFragment
import com.pribevel.fragments.levels.LevelsMcFragment
import com.pribevel.fragments.questions.QuestionMcFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** An MC level played from the main menu, its finish, the replay wait, quitting and the hint. */
@RunWith(RobolectricTestRunner::class)
class McLevelTest {

    /**
     * Read per access from the shared application, so coin counts are always the live ones.
     */
    private val prefs get() = app.preferencesManager

    @Test
    fun aLevelPlaysThroughAndPaysOnlyWhenTheBestScoreImproves() {
        val activity = openMcLevel()
        val coins = prefs.getCoins()
        // Three right of four is 75%, and the finish dialog reports 12 coins for this first
        // result.
        playLevel(activity, rightAnswers = 3)
        assertTrue(finishTexts(activity).toString(), finishTexts(activity).contains("Score: 75%\nCoins: +12"))
        // The stored score is the count of right answers, 3 here, not the percentage.
        assertEquals(3, level().score)
        assertEquals(coins + 12, prefs.getCoins())
        // The wait is cleared (as rating the app does) before the levels list reads the level again.
        runBlocking { database().levelDao().updateLastTry("en", 1, 3, 0L) }
        // finish closes the dialog and asserts that the levels list is back, so the next click can
        // find the level row.
        finish(activity)

        // A worse replay keeps the best score and pays nothing.
        clickRow(activity, "Level 1")
        playLevel(activity, rightAnswers = 1)
        // One right of four is 25%; since 1 is below the stored 3, no coins are paid and the best
        // score stays at 3.
        assertTrue(finishTexts(activity).toString(), finishTexts(activity).contains("Score: 25%\nCoins: +0"))
        assertEquals(3, level().score)
        assertEquals(coins + 12, prefs.getCoins())
    }

    @Test
    fun backMidLevelAsksFirstAndAReplayBeforeTheWaitShowsTheCountdown() {
        val activity = openMcLevel()
        // Back in the middle of a level opens a confirmation instead of leaving.
        activity.onBackPressed(); settle(1)
        val ask = ShadowDialog.getLatestDialog()
        assertTrue(ask.isShowing)
        // The negative button cancels, and the question screen stays current.
        ask.findViewById<View>(R.id.tv_negative).performClick(); settle(1)
        assertTrue(currentScreen(activity) is QuestionMcFragment)

        activity.onBackPressed(); settle(1)
        // The positive button confirms quitting and returns to the levels list.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_positive).performClick(); settle(2)
        assertTrue(currentScreen(activity) is LevelsMcFragment)
        // Unlike the first test, the wait after a play is not cleared here, so opening the level
        // again brings up the retry dialog with its countdown text.
        clickRow(activity, "Level 1")
        val countdown = topDialog(activity) as LevelMcRetryDialogFragment
        assertTrue(visibleTexts(countdown.requireView()).toString(), visibleTexts(countdown.requireView()).any { it.startsWith("Next try in") })
    }

    @Test
    fun theRemoveOneAnswerHintRemovesAWrongAnswer() {
        val activity = openMcLevel()
        val coins = prefs.getCoins()
        // The more button opens the hint dialog that tapHintRow searches.
        activity.findViewById<View>(R.id.more_button).performClick(); settle(2)
        tapHintRow(activity, "Remove a wrong answer")

        // The hint hides a row with INVISIBLE, so its slot keeps its space and the remaining rows
        // do not move.
        val removed = answerRows(activity).filter { it.visibility == View.INVISIBLE }
        assertEquals(1, removed.size)
        // The hidden row's text must not be the correct answer.
        assertNotEquals(correctAnswer(activity), visibleTexts(removed[0]).firstOrNull())
        // The hint costs 40 coins: a balance of 100 drops to 60.
        assertEquals(coins - 40, prefs.getCoins())
    }

    @Test
    fun answersTakenFromOtherQuestionsShowTheRightOneOnceAndCountItRight() = withDocuments("mc-only") {
        val activity = startInMenu()
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // Sets the mcQuestionAnswers default to random, the mode this test covers.
        remoteConfig.setDefaultsAsync(mapOf("mcQuestionAnswers" to "random"))
        // The default is applied asynchronously, so this polls up to 40 times, 50 ms apart (about
        // 2 s in all), settling between checks, and stops sleeping once the value reads random.
        repeat(40) { if (remoteConfig.getString("mcQuestionAnswers") != "random") { Thread.sleep(50); settle(1) } }
        activity.findViewById<View>(R.id.btn_change_db_type).performClick()
        settle(2)
        clickRow(activity, "Level 1")
        assertTrue(currentScreen(activity) is QuestionMcFragment)
        // The session view model is scoped to the activity, so the test reads questions without
        // tapping through the screens.
        val session = ViewModelProvider(activity)[McGameSessionViewModel::class.java]
        repeat(4) {
            val question = session.getCurrentQuestion()
            // Four distinct answers means the right answer is not repeated among those taken from
            // elsewhere.
            assertEquals(question.currentMcAnswers.toString(), 4, question.currentMcAnswers.distinct().size)
            // The stored correct index must point at the correct text, or a right tap would be
            // scored wrong.
            assertEquals(question.correctAnswerTxt, question.currentMcAnswers[question.currentCorrectAnswerIndex])
            // Moves to the next question without any tap, so only the answer lists are checked
            // here, not scoring.
            session.moveToNextQuestion()
        }
    }

    // ----- helpers -----

    private val correctAnswers = mapOf("🍎" to "Apple", "🍌" to "Banana", "🍇" to "Grape", "🍒" to "Cherry")

    private fun openMcLevel(): MainActivity {
        val activity = startInMenu()
        // The mode button switches the menu to multiple choice before the topic and level rows are
        // picked.
        activity.findViewById<View>(R.id.btn_change_db_type).performClick()
        settle(2)
        clickRow(activity, "Food")
        clickRow(activity, "Level 1")
        assertTrue(currentScreen(activity) is QuestionMcFragment)
        return activity
    }

    /** Answers the four questions of the level, the first ones right. */
    private fun playLevel(activity: MainActivity, rightAnswers: Int) {
        // A level has four questions and index counts from 0, so rightAnswers = 3 answers
        // questions 0 to 2 right and question 3 wrong.
        repeat(4) { index ->
            // The rating prompt of the second question is put off.
            (topDialog(activity) as? AlertDialogFragment)?.requireView()?.findViewById<View>(R.id.tv_negative)?.performClick()
            settle(1)
            // The correct answer comes from the emoji on the current screen, looked up in
            // correctAnswers.
            val right = correctAnswer(activity)
            val correct = index < rightAnswers
            // Picks the first row where "contains the right text" equals correct: the right row
            // for a right answer, otherwise the first row without that text.
            answerRows(activity).first { visibleTexts(it).contains(right) == correct }.performClick()
            if (!correct) {
                // The wrong answer turns red and the right one green.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
                // Maps each row's first text to its card color, so the right row's color and the
                // number of red rows can be checked.
                val colors = answerRows(activity).associate { visibleTexts(it).first() to it.findViewById<androidx.cardview.widget.CardView>(R.id.cv_root).cardBackgroundColor.defaultColor }
                assertEquals(activity.getColor(R.color.light_green), colors[right])
                // Exactly one red row: the wrong answer that was tapped.
                assertEquals(1, colors.values.count { it == activity.getColor(R.color.light_red) })
            }
            // Lets the screen move on to the next question, or to the finish dialog after the
            // fourth.
            settle(2)
        }
    }

    /**
     * The cast fails if another dialog, or none, is on top.
     */
    private fun finishTexts(activity: MainActivity): List<String> =
        visibleTexts((topDialog(activity) as LevelMcFinishDialogFragment).requireView())

    private fun finish(activity: MainActivity) {
        topDialog(activity)!!.requireView().findViewById<View>(R.id.btn_primary).performClick()
        settle(3)
        assertTrue(currentScreen(activity) is LevelsMcFragment)
    }

    private fun answerRows(activity: MainActivity) = rows(activity, R.id.answers_recycler)

    private fun correctAnswer(activity: MainActivity): String {
        val texts = visibleTexts(currentScreen(activity)!!.requireView())
        // first throws when no emoji from the map is on screen, so a question outside
        // correctAnswers stops the test.
        return correctAnswers.entries.first { texts.contains(it.key) }.value
    }

    private fun tapHintRow(activity: MainActivity, text: String) {
        val dialog = topDialog(activity)!!.requireView()
        // The row is found by its text, and its cv_hint card is the view that takes the click.
        val list = dialog.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        (0 until list.childCount).map { list.getChildAt(it) }.first { row -> visibleTexts(row).any { it.contains(text) } }
            .findViewById<View>(R.id.cv_hint).performClick()
        settle(2)
    }

    /**
     * The !! turns a missing level row into an immediate failure.
     */
    private fun level() = runBlocking { database().levelDao().getLevel("en", 3, 1)!! }
}
