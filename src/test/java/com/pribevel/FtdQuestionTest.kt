/*
 * Robolectric tests that open the first find-the-difference question from the grid and drive it
 * with made-up touches on the original picture. tap maps a point of the 2000x1500 reference
 * picture onto the image's layout size, so the tests can aim at the stored difference whatever the
 * view's pixel size. Results are read from the view tree (circles added as children, the finish
 * panel, hint views), from preferences for coins, from toasts for lives and from Room for the
 * stored solve. The last test tracks the window's FLAG_NOT_TOUCHABLE, which the screen sets while
 * a solve is shown and must clear when the user leaves or the activity pauses.
 */
package com.pribevel

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import com.pribevel.AppStartTest.Companion.currentScreen
import com.pribevel.AppStartTest.Companion.settle
import com.pribevel.LettersQuestionTest.Companion.children
import com.pribevel.LettersQuestionTest.Companion.openFromGrid
import com.pribevel.LettersQuestionTest.Companion.startInMenu
import com.pribevel.activities.MainActivity
import com.pribevel.app.MyApplication
import com.pribevel.customViews.HintView
import com.pribevel.db.models.QuestionModel
import com.pribevel.emojiquiz2.R
import com.pribevel.fragments.questions.QuestionFtdFragment
import com.pribevel.service.MigrationDbService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A find-the-difference question and its hint. */
@RunWith(RobolectricTestRunner::class)
class FtdQuestionTest {

    private val app get() = ApplicationProvider.getApplicationContext<MyApplication>()
    private val prefs get() = app.preferencesManager

    @Test
    fun findingEveryDifferenceCirclesItOnBothPicturesAndFinishes() {
        val activity = openFirstDifferences()
        val coins = prefs.getCoins()
        // The room's only difference: x 800, y 550, size 400 on a 2000x1500 picture.
        val original = activity.findViewById<ViewGroup>(R.id.layout_original_img)
        val edited = activity.findViewById<ViewGroup>(R.id.layout_edited_img)
        // Child counts are taken before the tap, so each find shows up as exactly one more child.
        val before = original.childCount to edited.childCount
        // The time is counted in whole seconds of the wall clock.
        Thread.sleep(1100)
        // This point is 200 units from the difference's centre on both axes and still counts as a
        // hit.
        tap(activity, 1000f, 750f)
        // One circle is added to each picture's layout, so the find shows on both pictures.
        assertEquals(before.first + 1, original.childCount)
        assertEquals(before.second + 1, edited.childCount)
        settle(3)

        // With only one difference, that find completes the question and shows the finish panel.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layout_question_ftd_finish).visibility)
        assertTrue(activity.findViewById<View>(R.id.time_text).isShown)
        assertTrue((activity.findViewById<ImageView>(R.id.iv_medal)).drawable != null)
        val solved = question(1)
        assertEquals(QuestionModel.STATUS_SOLVED, solved.status)
        assertTrue(solved.solvingTime > 0)
        assertTrue(solved.ftdPoints.all { it.isFound })
        // 20 for the solve and 20 for a difference question, as coded.
        assertEquals(coins + 40, prefs.getCoins())
    }

    @Test
    fun aMissCostsALifeAndTheLastOneOffersRetryAndHome() {
        val activity = openFirstDifferences()
        // (10, 10) lies in a corner far from the difference, so the tap is a miss.
        tap(activity, 10f, 10f)
        activity.findViewById<View>(R.id.progress_view).performClick()
        // There are five lives: one miss leaves 4 of 5, read from the toast that the progress view
        // shows when clicked.
        assertEquals(app.getString(R.string.lives_count_txt, 4, 5), ShadowToast.getTextOfLatestToast())
        // Four more misses use up the rest, which brings up the retry and home buttons.
        repeat(4) { tap(activity, 10f, 10f) }
        settle(2)
        assertTrue(activity.findViewById<View>(R.id.retry_button).isShown)
        assertTrue(activity.findViewById<View>(R.id.home_button).isShown)

        activity.findViewById<View>(R.id.retry_button).performClick()
        settle(2)
        activity.findViewById<View>(R.id.progress_view).performClick()
        // Retry restores all 5 lives.
        assertEquals(app.getString(R.string.lives_count_txt, 5, 5), ShadowToast.getTextOfLatestToast())
        activity.findViewById<View>(R.id.home_button).performClick()
        settle(2)
        assertTrue(currentScreen(activity) !is QuestionFtdFragment)
    }

    @Test
    fun theRevealHintShowsOneUnfoundDifferenceOnlyWhenPaidFor() {
        val activity = openFirstDifferences()
        val original = activity.findViewById<ViewGroup>(R.id.layout_original_img)
        // With 39 coins the hint's price of 40 is not met, so the tap spends nothing and adds no
        // hint view; at exactly 40 the hint is bought and the coins drop to 0.
        prefs.setCoins(39)
        activity.findViewById<View>(R.id.primary_button).performClick()
        settle(2)
        assertEquals(39, prefs.getCoins())
        assertEquals(0, children(original).count { it is HintView })

        prefs.setCoins(40)
        activity.findViewById<View>(R.id.primary_button).performClick()
        settle(2)
        assertEquals(0, prefs.getCoins())
        assertEquals(1, children(original).count { it is HintView })
        // The hint marks the difference on both pictures, as a find does.
        assertEquals(1, children(activity.findViewById(R.id.layout_edited_img)).count { it is HintView })
    }

    @Test
    fun theScreenBlockedForTheSolveIsFreedWhenTheUserLeavesOrAfterAPause() {
        // The user goes back to the grid before the unblock.
        val controller = AppStartTest.startInMenu()
        val activity = controller.get()
        openFromGrid(activity, "Differences", 0)
        // The block is caught before it lifts by running the looper one task at a time instead of
        // settling.
        awaitBlockAfterTap(activity, 1000f, 750f)
        activity.onBackPressed()
        settle(3)
        assertTrue(currentScreen(activity) !is QuestionFtdFragment)
        assertFalse(blocked(activity))

        // The unblock comes while the activity is paused.
        children(activity.findViewById(R.id.recycler_view))[1].findViewById<View>(R.id.cv_question).performClick()
        settle(3)
        awaitBlockAfterTap(activity, 450f, 350f)
        // Pausing while the screen is blocked, then resuming, must also lift the block.
        controller.pause()
        settle(3)
        controller.resume()
        settle(1)
        assertFalse(blocked(activity))
    }

    /** Taps, then runs the looper one task at a time until the solve's block is on. */
    private fun awaitBlockAfterTap(activity: MainActivity, x: Float, y: Float) {
        tap(activity, x, y, settleSeconds = 0)
        val looper = shadowOf(Looper.getMainLooper())
        // In up to 300 rounds, a task due within 100 ms is run on its own; otherwise a 10 ms real
        // sleep lets background work post one. nextScheduledTaskTime is 0 when nothing is queued,
        // which also leads to the sleep.
        repeat(300) {
            if (blocked(activity)) return
            val next = looper.nextScheduledTaskTime.toMillis()
            if (next != 0L && next <= SystemClock.uptimeMillis() + 100) looper.runOneTask() else Thread.sleep(10)
        }
        throw AssertionError("The solve did not block the screen")
    }

    private fun blocked(activity: MainActivity) =
        activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE != 0

    private fun openFirstDifferences(): MainActivity {
        val activity = startInMenu()
        openFromGrid(activity, "Differences", 0)
        // Fails early if the grid cell opened another kind of screen.
        assertTrue(currentScreen(activity) is QuestionFtdFragment)
        return activity
    }

    /** A tap at a point of the 2000x1500 reference picture, on the original picture. */
    private fun tap(activity: MainActivity, x: Float, y: Float, settleSeconds: Int = 1) {
        val image = activity.findViewById<ImageView>(R.id.img_original)
        // These must be explicit pixel sizes. The reference point is scaled by width/2000 and
        // height/1500, so x 1000 on a 1000-wide image lands at 500.
        val width = image.layoutParams.width
        val height = image.layoutParams.height
        val time = SystemClock.uptimeMillis()
        // DOWN and UP at the same point, 50 ms apart and sharing one down time, make a single tap.
        image.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x / 2000f * width, y / 1500f * height, 0))
        image.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x / 2000f * width, y / 1500f * height, 0))
        settle(settleSeconds)
        // Taps closer than 300 ms apart count once.
        Thread.sleep(350)
    }

    /**
     * Reads topic 4, level 1 straight from Room, which is where the app stores the solve.
     */
    private fun question(id: Int): QuestionModel = runBlocking {
        Robolectric.buildService(MigrationDbService::class.java).create().get().pribevelDb.questionDao()
            .getQuestion("en", 4, 1, id)
    }
}
