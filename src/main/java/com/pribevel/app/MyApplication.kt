/*
 * Sets up the process at startup. After the base onCreate it initializes Firebase and the Audience
 * Network ad SDK, moves settings from an older stored object into separate preferences, and opens
 * Realm only when preferences say to use it. It then configures EmojiCompat with a downloadable
 * font, chains a logging uncaught-exception handler in front of the existing one, starts AppsFlyer
 * and registers BackgroundListener on the process lifecycle. Both the ad SDK and the attribution
 * SDK are skipped on Firebase Test Lab devices. The application context gets the same locale
 * wrapping as each activity.
 */
package com.pribevel.app

import android.app.Application
import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.google.firebase.FirebaseApp
import com.pribevel.appcore.AppInitializer
import com.pribevel.appcore.LocaleHelper
import com.pribevel.database.RealmDatabase
import com.pribevel.emojiquiz2.R
import com.pribevel.images.AppPreferences
import com.pribevel.utils.BackgroundListener
import com.pribevel.utils.CrashLogger
import com.pribevel.utils.DeviceUtils
import com.pribevel.utils.helpers.DatabaseCountHelper
import androidx.core.provider.FontRequest
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import dagger.hilt.android.HiltAndroidApp
import io.realm.Realm
import javax.inject.Inject

@HiltAndroidApp
class MyApplication : MyApplicationHiltBase() {

    @Inject
    lateinit var utils: DeviceUtils

    @Inject
    lateinit var preferencesManager: AppPreferences

    @Inject
    lateinit var coreDataHelper: AppInitializer

    private fun initAppsFlyer() {
        CrashLogger.logMessage("${MyApplication::class.java.simpleName}-> initAppsFlyer", true)

        // Skipped on Firebase Test Lab, so attribution is neither initialized nor started there.
        if (utils.isFirebaseTestLab()) {
            return
        }

        val key = "YOUR_APPSFLYER_DEV_KEY"
        val conversionListener: AppsFlyerConversionListener = AttributionListener()

        AppsFlyerLib.getInstance().init(
            key,
            conversionListener, applicationContext
        )
        // start follows init, which only configures the SDK with the key and the listener.
        AppsFlyerLib.getInstance().start(applicationContext)
    }

    private fun initEmojis() {
        CrashLogger.logMessage("${MyApplication::class.java.simpleName}-> initEmojis", true)

        // Requests the emoji font from the Google Play services font provider. The certificate
        // array lets the system verify that provider.
        val request =
            FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                "Noto Color Emoji Compat",
                R.array.com_google_android_gms_fonts_certs
            );

        val config: EmojiCompat.Config = FontRequestEmojiCompatConfig(applicationContext, request);
        // Replace-all makes EmojiCompat draw every emoji with the downloaded font, not only the
        // emoji the system font lacks.
        config.setReplaceAll(true);
        EmojiCompat.init(config);
    }

    private fun initAudienceNetwork() {
        if (utils.isFirebaseTestLab()) {
            return
        }
        AudienceNetworkAds.initialize(applicationContext)

        // In debug mode the SDK debugger and the debug-build setting are enabled as well.
        if (DatabaseCountHelper.isDebugMode()) {
            AdSettings.turnOnSDKDebugger(applicationContext)
            AdSettings.setDebugBuild(true)
        }
    }

    private fun setupCrashHandler() {
        // The previous handler is captured so the new one can pass each crash on to it after
        // logging.
        val oldHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            reportUncaughtException(
                oldHandler,
                t,
                e
            )
        }
    }

    private fun reportUncaughtException(
        oldHandler: Thread.UncaughtExceptionHandler?,
        thread: Thread,
        throwable: Throwable
    ) {
        CrashLogger.logMessage("Uncaught exception: " + thread.name + ": " + throwable)
        CrashLogger.logMessage("Uncaught exception stacktrace: " + throwable.stackTrace.contentToString())
        // If no handler existed before, the exception is only logged and nothing else reacts to
        // it.
        oldHandler?.uncaughtException(thread, throwable)
    }

    private fun retrieveOldGeneralData() {
        // One-shot migration guarded by a stored flag.
        val shouldRetrieveDataFromOldGeneralData =
            preferencesManager.shouldRetrieveDataFromOldComplexGeneralData()

        CrashLogger.logMessage(
            "${MyApplication::class.java.simpleName}-> retrieveDataFromOldComplexGeneralData : shouldRetrieveDataFromOldGeneralData: ${shouldRetrieveDataFromOldGeneralData}",
            true
        )

        if (shouldRetrieveDataFromOldGeneralData) {
            val generalData = preferencesManager.getGeneralData()

            CrashLogger.logMessage("${MyApplication::class.java.simpleName}-> retrieveDataFromOldComplexGeneralData: generalData: $generalData")

            // A null object skips the copy but still clears the old preferences and resets the
            // flag.
            generalData?.apply {
                preferencesManager.setCurrentDbTypeCode(currentDbTypeCode)
                preferencesManager.setRewardForLikeFacebook(isRewardedForLikeFacebookPage)
                preferencesManager.setRewardForFollowInstagram(isRewardedForFollowInstagramPage)
                preferencesManager.setRewardForFollowTiktok(isRewardedForFollowTiktokPage)
                preferencesManager.setRewardedForShareWhatsapp(isRewardedForWhatsappShare)
                preferencesManager.setPremium(isPremium)
                preferencesManager.setSoundWork(isSoundWork)
                preferencesManager.setGameTime(gameTime)
                preferencesManager.setCoins(coins)
                // Migrated users are switched to Realm, which onCreate checks right after this
                // method returns.
                preferencesManager.setShouldUseRealm(true)
                preferencesManager.setShouldShowWelcome(isFirstRun)
            }

            // clearing old preferences
            preferencesManager.clearMyPrefs()
            // Written after clearMyPrefs, so the false value remains whatever the clear removes,
            // and the branch above does not run again.
            preferencesManager.setShouldRetrieveDataFromOldComplexGeneralData(false)
        }
    }

    override fun attachBaseContext(base: Context) {
        CrashLogger.logMessage("${MyApplication::class.java.simpleName}-> attachBaseContext")
        super.attachBaseContext(LocaleHelper.wrapContext(base))
    }

    override fun onCreate() {
        // Runs before anything below reads the injected utils or preferencesManager fields.
        super.onCreate()
        CrashLogger.logMessage("${MyApplication::class.java.simpleName}-> onCreate")

        FirebaseApp.initializeApp(applicationContext)

        initAudienceNetwork()

        // Must come before the shouldUseRealm check, so a user migrated in this launch gets Realm
        // opened in the same launch.
        retrieveOldGeneralData()

        if (preferencesManager.shouldUseRealm()) {
            Realm.init(applicationContext)
            RealmDatabase.getInstance().initialize()
        }

        initEmojis()
        // Installed after the setup above, so a crash thrown earlier in onCreate is not logged by
        // this handler.
        setupCrashHandler()
        initAppsFlyer()

        ProcessLifecycleOwner.get().lifecycle.addObserver(BackgroundListener);
    }

    override fun onTerminate() {
        super.onTerminate()
        CrashLogger.logMessage("${MyApplication::class.java.simpleName}-> onTerminate")
        // Releases resources held by the injected AppInitializer.
        coreDataHelper.destroy()
    }
}
