/*
 * Robolectric tests that walk from the main menu into the topics list, a topic's levels, a level's
 * grid of questions and the question screen. openTopics starts the activity in the menu and taps
 * the play button, and clickRow then taps list rows by the text they show. Some tests first change
 * rows in the Room database, solving a question or reading back a purchase, so the screens show
 * that state. rows reads only the RecyclerView rows currently laid out, which is why one test
 * scrolls before looking for a row further down.
 */
package com.pribevel

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.pribevel.AppStartTest.Companion.currentScreen
import com.pribevel.AppStartTest.Companion.settle
import com.pribevel.AppStartTest.Companion.visibleTexts
import com.pribevel.activities.MainActivity
import com.pribevel.app.MyApplication
import com.pribevel.db.models.QuestionModel
import com.pribevel.emojiquiz2.R
import com.pribevel.fragments.levels.LevelsFragment
import com.pribevel.fragments.questions.AllQuestionsFragment
import com.pribevel.fragments.questions.QuestionFragment
import com.pribevel.fragments.questions.QuestionFtdFragment
import com.pribevel.fragments.topics.TopicsFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.pribevel.AppStartTest.Companion.topDialog
import com.pribevel.AppStartTest.Companion.database

/** From the main menu through the topics, the levels and a level's grid. */
@RunWith(RobolectricTestRunner::class)
class TopicsLevelsTest {

    @Test
    fun playOpensTheTopicsThenALevelsGridThenTheQuestionOfItsKind() {
        val activity = openTopics()
        clickRow(activity, "Differences")
        assertTrue(currentScreen(activity) is LevelsFragment)
        clickRow(activity, "Level 1")
        assertTrue(currentScreen(activity) is AllQuestionsFragment)
        // The first question here opens QuestionFtdFragment, while the first one under Movies
        // opens QuestionFragment: the question's kind picks the screen.
        rows(activity).first().findViewById<View>(R.id.cv_question).performClick(); settle(2)
        assertTrue(currentScreen(activity) is QuestionFtdFragment)
    }

    @Test
    fun aSolvedQuestionShowsItsMarkInTheGridAndCountsInItsLevel() {
        val activity = openTopics()
        // Solved before the topic opens, so the levels and the grid are built from the updated
        // row; questionId 2 is the second cell in the grid.
        val solved = runBlocking { database().questionDao().getLevelQuestions("en", 1, 1) }.first { it.questionId == 2 }
        solved.status = QuestionModel.STATUS_SOLVED
        runBlocking { database().questionDao().updateQuestion(solved) }
        clickRow(activity, "Movies")
        // One of the level's three questions solved shows as 1/3.
        assertTrue(visibleTexts(activity.window.decorView).contains("1/3"))
        clickRow(activity, "Level 1")
        assertTrue(currentScreen(activity) is AllQuestionsFragment)
        assertTrue(visibleTexts(activity.window.decorView).containsAll(listOf("🦁👑", "❄️👸", "🕷️👨")))
        val marks = rows(activity).map { it.findViewById<View>(R.id.iv_checked).visibility }
        // Only the solved second question shows its mark; the others keep theirs INVISIBLE rather
        // than GONE.
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE, View.INVISIBLE), marks)
        rows(activity).first().findViewById<View>(R.id.cv_question).performClick(); settle(2)
        assertTrue(currentScreen(activity) is QuestionFragment)
    }

    @Test
    fun aLockedLevelShowsWhatItNeedsAndStaysLockedWhenThePurchaseIsNotPaid() {
        val activity = openTopics()
        clickRow(activity, "Movies")
        // A locked level is found by its unlock text, here 3 more to unlock for level 2.
        clickRow(activity, "3 more to unlock")
        val offer = topDialog(activity)!!.requireView()
        assertTrue(visibleTexts(offer).toString(), visibleTexts(offer).contains("Unlock level 2"))
        // The positive button starts the purchase; no payment completes here, so the level stays
        // locked.
        offer.findViewById<View>(R.id.tv_positive).performClick(); settle(2)

        assertTrue(currentScreen(activity) is LevelsFragment)
        assertTrue(visibleTexts(activity.window.decorView).contains("3 more to unlock"))
        assertFalse(runBlocking { database().levelDao().getLevel("en", 1, 2) }!!.purchased)
    }

    @Test
    fun aLockedTopicOffersThePurchaseAndStaysLockedWhenItIsNotPaid() {
        val activity = openTopics()
        val list = currentScreen(activity)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Scrolling to index 4 brings the lower rows, Sports among them, into the laid-out
        // children that rows reads.
        list.scrollToPosition(4); settle(1)
        val sports = rows(activity).first { visibleTexts(it).contains("Sports") }
        assertEquals(View.VISIBLE, sports.findViewById<View>(R.id.iv_lock).visibility)
        // A locked topic shows its price in the progress text.
        assertEquals("2.49$", sports.findViewById<TextView>(R.id.tv_progress).text.toString())
        sports.performClick(); settle(2)
        val offer = topDialog(activity)!!.requireView()
        assertTrue(visibleTexts(offer).toString(), visibleTexts(offer).contains("Unlock Sports for 2.49$?"))
        offer.findViewById<View>(R.id.tv_positive).performClick(); settle(2)

        assertTrue(currentScreen(activity) is TopicsFragment)
        // The topic row read back is still not purchased after the unpaid offer.
        assertFalse(runBlocking { database().topicDao().getTopic(5, "en") }!!.isPurchased)
    }

    private fun openTopics(): MainActivity {
        val activity = startInMenu()
        // The button with id btn_change_db_type opens the topics list, as in StartFlowTest.
        activity.findViewById<View>(R.id.btn_change_db_type).performClick()
        settle(2)
        assertTrue(currentScreen(activity) is TopicsFragment)
        return activity
    }

    companion object {
        val app: MyApplication get() = ApplicationProvider.getApplicationContext()

        fun startInMenu(): MainActivity = AppStartTest.startInMenu().get()


        fun rows(activity: MainActivity, listId: Int = R.id.recycler_view): List<View> {
            // Reads the current screen's list; the !! throws if that screen has no view with
            // listId.
            val list = currentScreen(activity)!!.requireView().findViewById<RecyclerView>(listId)!!
            // Only attached children: rows scrolled off screen are not in the result.
            return (0 until list.childCount).map { list.getChildAt(it) }
        }

        /** Taps the list row that shows the text. */
        fun clickRow(activity: MainActivity, text: String) {
            // Matched by substring over all the texts in a row, and the first matching row wins;
            // no match throws NoSuchElementException.
            rows(activity).first { row -> visibleTexts(row).any { it.contains(text) } }.performClick()
            settle(2)
        }
    }
}
