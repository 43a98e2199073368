/*
 * Robolectric tests that open the market from the main menu's header and check its rows, the store
 * link for rating, purchase taps, and coin grants from videos, the social row and coins
 * notifications. Every test starts through openMarket, which taps the coins view in the header and
 * then blocks until the list, built in the background, shows its last section. screen and texts
 * always read whichever fragment is current, so they see the list as rebuilt after each tap. Coin
 * balances are compared through the application's preferences manager, which is read fresh on each
 * access.
 */
package com.pribevel

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.pribevel.AppStartTest.Companion.currentScreen
import com.pribevel.AppStartTest.Companion.settle
import com.pribevel.AppStartTest.Companion.startInMenu
import com.pribevel.AppStartTest.Companion.visibleTexts
import com.pribevel.AppStartTest.Companion.waitFor
import com.pribevel.SettingsTest.Companion.clickText
import com.pribevel.SettingsTest.Companion.topDialog
import com.pribevel.activities.MainActivity
import com.pribevel.app.MyApplication
import com.pribevel.fragments.market.MarketFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The market (opened from the header's coins), its rewards, and coins from a notification. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class MarketTest {

    /**
     * A getter rather than a stored value, so each access fetches the application of the running
     * test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<MyApplication>()
    private val prefs get() = app.preferencesManager

    @Test
    fun marketListsOurGamesPurchasesAndFreeCoinsAndTheRateRowGoesToTheStore() {
        val activity = openMarket(startInMenu().get())
        val texts = texts(activity)
        // containsAll checks presence only, not order; the dump of all texts is the failure
        // message, so a missing row can be spotted.
        assertTrue(texts.toString(), texts.containsAll(listOf(
            "Our games", "Word Quiz", // from the content stand-in's games.json
            "Purchases", "Go premium", "2.99$",
            "600 coins", "0.99$", "5000 coins", "3.99$", "11000 coins", "9.99$", "25000 coins", "19.99$",
            "Free coins", "Watch a video", "Rate us"
        )))
        assertFalse(texts.contains("Like us on Facebook")) // no Facebook app on this device

        clickText(screen(activity), "Rate us")
        // nextStartedActivity takes the launched intent off Robolectric's queue, so it is read
        // once, right after the click.
        val store = shadowOf(activity).nextStartedActivity
        assertEquals("https://play.google.com/store/apps/details?id=com.pribevel.emojiquiz2", store.dataString)
        // Rating sets the stored flag and the rebuilt list drops the row, so the rating reward
        // cannot be taken twice.
        assertTrue(prefs.getValue("isRatedUs", false)!!)
        assertFalse(texts(activity).contains("Rate us"))
    }

    @Test
    fun aPurchaseTapGoesToBillingAndUnpaidGrantsNothing() {
        val activity = openMarket(startInMenu().get())
        val coins = prefs.getCoins()
        clickText(screen(activity), "600 coins")
        clickText(screen(activity), "Go premium")
        // Billing never completes in the test, so both the balance and the premium flag must stay
        // as they were after both taps.
        assertEquals(coins, prefs.getCoins())
        assertFalse(prefs.isPremium())
    }

    @Test
    fun aRewardedVideoAdds60Coins() {
        val activity = openMarket(startInMenu().get())
        val coins = prefs.getCoins()
        clickText(screen(activity), "Watch a video")
        settle(3)
        // One video grants 60 coins: from a balance of, say, 100, this reads 160, and 220 after
        // the second video below.
        assertEquals(coins + 60, prefs.getCoins())
        // When the video closes, another one is offered: one more video, 60 more coins.
        assertTrue(visibleTexts(topDialog(activity)!!.requireView()).contains("Watch a video and get 60 coins?"))
        clickText(topDialog(activity)!!.requireView(), "Watch")
        settle(3)
        assertEquals(coins + 120, prefs.getCoins())
    }

    @Test
    fun aSocialRewardPays500Once() {
        // The device has the Facebook app, and it opens the page's link.
        val packages = shadowOf(app.packageManager)
        // Installing the package and a resolver for the page URI makes the market show the
        // Facebook row, which the first test shows is absent otherwise.
        packages.installPackage(PackageInfo().apply { packageName = "com.facebook.katana" })
        packages.addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/sample_page")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.facebook.katana"; name = "Page" } })
        val controller = startInMenu()
        val activity = openMarket(controller.get())
        val coins = prefs.getCoins()

        clickText(screen(activity), "Like us on Facebook")
        assertEquals("fb://page/sample_page", shadowOf(activity).nextStartedActivity.dataString)
        controller.pause().resume() // back from the Facebook app
        settle(2)
        // The grant lands only after the activity pauses and resumes, not at the tap itself.
        assertEquals(coins + 500, prefs.getCoins())
        clickText(screen(activity), "Like us on Facebook")
        // A second tap leaves the balance at +500, so the social reward is paid only once.
        assertEquals(coins + 500, prefs.getCoins())
    }

    @Test
    fun aCoinsNotificationAddsItsCoinsAndBadDataIsIgnored() {
        // A tap on the notification starts the app with the extras, or hands them to the running app.
        val controller = Robolectric.buildActivity(MainActivity::class.java, coinsIntent("300")).setup()
        // The launch intent's 300 coins are added during setup; expecting exactly 300 assumes this
        // test starts from a zero balance.
        assertEquals(300, prefs.getCoins())
        controller.newIntent(coinsIntent("250"))
        // newIntent reaches the running activity: 300 + 250 = 550.
        assertEquals(550, prefs.getCoins())
        controller.newIntent(coinsIntent("-5"))
        controller.newIntent(coinsIntent("many"))
        // A negative amount and a non-number are both dropped, and the balance stays at 550.
        assertEquals(550, prefs.getCoins())
    }

    /**
     * Builds the extras a coins notification carries; data is a string, so malformed amounts can
     * be sent.
     */
    private fun coinsIntent(data: String) =
        Intent(app, MainActivity::class.java).putExtra("type", "coins").putExtra("data", data)

    private fun openMarket(menu: MainActivity): MainActivity {
        // The coins control is taken as the first child of the header's last child, so a change to
        // the header layout breaks every test in this class.
        val header = menu.headerView
        (header.getChildAt(header.childCount - 1) as ViewGroup).getChildAt(0).performClick() // the coins
        settle(3)
        // Checks that navigation actually reached the market before waiting on its list.
        assertTrue(currentScreen(menu) is MarketFragment)
        // The list is built off the main thread after the games' download: wait for it in real time.
        assertTrue(waitFor { "Watch a video" in texts(menu) })
        return menu
    }

    /**
     * The !! fails at once when no fragment is current.
     */
    private fun screen(activity: MainActivity) = currentScreen(activity)!!.requireView()

    private fun texts(activity: MainActivity) = visibleTexts(screen(activity))
}
