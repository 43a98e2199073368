/*
 * Sends app events to Firebase Analytics and AppsFlyer, and sets the user id and custom keys for
 * Crashlytics. Each log method builds a fresh Bundle for Firebase. For many events it also builds
 * a separate String-to-Any map holding the same values for AppsFlyer, then hands both off at once,
 * so nothing is queued between calls. Content events read the db type code from preferences at
 * call time, so they carry whichever database is active when they fire. The only state kept across
 * calls is the lazily created Firebase instance.
 */
package com.pribevel.images

import android.content.Context
import android.os.Bundle
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.pribevel.db.models.QuestionModel
import com.pribevel.utils.AppUtils
import com.pribevel.utils.CrashLogger

/**
 * The Context serves both Firebase and AppsFlyer. The preferences object is asked for the db type
 * code and the user id on every call rather than once at construction.
 */
class AnalyticsLogger(private val context: Context, private val preferencesManager: AppPreferences) {

    /**
     * Defers FirebaseAnalytics.getInstance until the first event, so creating the logger does no
     * Firebase work. Kotlin's default lazy is synchronized, so concurrent first calls still share
     * one instance.
     */
    private val firebaseAnalyticsLazy = lazy { FirebaseAnalytics.getInstance(context) }

    /**
     * Every Firebase call goes through this getter, which returns the cached instance after the
     * first access.
     */
    private val firebaseAnalytics: FirebaseAnalytics
        get() = firebaseAnalyticsLazy.value

    /**
     * Sends question_open to both services with the same four values. The ids go into the Bundle
     * as Int and are boxed into the map.
     */
    fun logQuestionOpen(topicId: Int, levelNum: Int, questionId: Int) {
        val bundle = Bundle().apply {
            putString(
                "db_type",
                preferencesManager.getCurrentDbTypeCode()
            )
            putInt("topic_id", topicId)
            putInt("level_num", levelNum)
            putInt("question_id", questionId)
        }
        firebaseAnalytics.logEvent("question_open", bundle)

        // The values are repeated here because AppsFlyer takes a Map rather than a Bundle. The db
        // type code is read from preferences a second time instead of being reused.
        val resultMap = hashMapOf<String, Any>().apply {
            put("db_type", preferencesManager.getCurrentDbTypeCode())
            put("level_num", levelNum)
            put("topic_id", topicId)
            put("question_id", questionId)
        }
        AppsFlyerLib.getInstance().logEvent(context, "question_open", resultMap)
    }

    /**
     * Goes only to Firebase, and a null platform is accepted by the Bundle. Every method here that
     * takes a nullable String sends only to Firebase, since the AppsFlyer maps are typed String to
     * Any and cannot hold null.
     */
    fun logQuestionShare(platform: String?, question: QuestionModel) {
        val bundle = Bundle().apply {
            putString(
                "db_type",
                preferencesManager.getCurrentDbTypeCode()
            )
            putInt("topic_id", question.topicId)
            putInt("level_num", question.levelNum)
            putInt("question_id", question.questionId)
            putString("platform", platform)
        }
        firebaseAnalytics.logEvent("question_share", bundle)
    }

    fun logQuestionSolve(question: QuestionModel) {
        val bundle = Bundle().apply {
            putString(
                "db_type",
                preferencesManager.getCurrentDbTypeCode()
            )
            putInt("topic_id", question.topicId)
            putInt("level_num", question.levelNum)
            putInt("question_id", question.questionId)
            // solving_time reaches Firebase only. The AppsFlyer map below carries just the db
            // type, level, topic and question id.
            putLong("solving_time", question.solvingTime)
        }
        firebaseAnalytics.logEvent("question_solve", bundle)

        val resultMap = hashMapOf<String, Any>().apply {
            put("db_type", preferencesManager.getCurrentDbTypeCode())
            put("level_num", question.levelNum)
            put("topic_id", question.topicId)
            put("question_id", question.questionId)
        }
        AppsFlyerLib.getInstance().logEvent(context, "question_solve", resultMap)
    }

    /**
     * Firebase only, and ratingType may be null.
     */
    fun logRating(ratingType: String?) {
        val bundle = Bundle().apply {
            putString("rating_type", ratingType)
        }
        firebaseAnalytics.logEvent("rating", bundle)
    }

    /**
     * Sends the count as a parameter of the fixed rewarded event to both services. logRewardNum
     * puts the number into the event name instead.
     */
    fun logRewarded(rewardedNum: Int) {
        val bundle = Bundle().apply {
            putInt("rewarded_num", rewardedNum)
        }
        firebaseAnalytics.logEvent("rewarded", bundle)

        val resultMap = hashMapOf<String, Any>().apply {
            put("rewarded_num", rewardedNum)
        }
        AppsFlyerLib.getInstance().logEvent(context, "rewarded", resultMap)
    }

    fun logRewardNum(rewardedNum: Int) {
        val bundle = Bundle()
        // The number becomes part of the name, e.g. 3 gives reward_num_3, so each value is a
        // separate Firebase event. It expects a non-negative number, because Firebase event names
        // allow only letters, digits and underscores.
        firebaseAnalytics.logEvent("reward_num_$rewardedNum", bundle)
    }

    /**
     * Follows the same split as logRewarded. session carries the number as a parameter on both
     * services, while logSessionNum builds a Firebase-only name such as session_num_5.
     */
    fun logSession(sessionNum: Int) {
        val bundle = Bundle().apply {
            putInt("session_num", sessionNum)
        }
        firebaseAnalytics.logEvent("session", bundle)

        val resultMap = hashMapOf<String, Any>().apply {
            put("session_num", sessionNum)
        }
        AppsFlyerLib.getInstance().logEvent(context, "session", resultMap)
    }

    fun logSessionNum(sessionNum: Int) {
        val bundle = Bundle()
        firebaseAnalytics.logEvent("session_num_$sessionNum", bundle)
    }

    /**
     * The amount arrives here as a Double, while logEarnVirtualCurrency takes an Int. Both end up
     * under currency_amount as a double.
     */
    fun logSpendVirtualCurrency(currencyType: String?, currencyAmount: Double) {
        val bundle = Bundle().apply {
            putDouble("currency_amount", currencyAmount)
            putString("spend_virtual_currency_type", currencyType)
        }
        firebaseAnalytics.logEvent("spend_virtual_currency", bundle)
    }

    /**
     * The topic methods from here through logTopicUnlock share one pattern: the db type code plus
     * the topic id, sent under the method's event name to both Firebase and AppsFlyer.
     */
    fun logTopicFinish(topicId: Int) {
        val bundle = Bundle().apply {
            putString(
                "db_type",
                preferencesManager.getCurrentDbTypeCode()
            )
            putInt("topic_id", topicId)
        }
        firebaseAnalytics.logEvent("topic_finish", bundle)

        val resultMap = hashMapOf<String, Any>().apply {
            put("db_type", preferencesManager.getCurrentDbTypeCode())
            put("topic_id", topicId)
        }
        AppsFlyerLib.getInstance().logEvent(context, "topic_finish", resultMap)
    }

    fun logTopicLockedClicked(topicId: Int) {
        val bundle = Bundle().apply {
            putString(
                "db_type",
                preferencesManager.getCurrentDbTypeCode()
            )
            putInt("topic_id", topicId)
        }
        firebaseAnalytics.logEvent("topic_locked_clicked", bundle)

        val resultMap = hashMapOf<String, Any>().apply {
            put("db_type", preferencesManager.getCurrentDbTypeCode())
            put("topic_id", topicId)
        }
        AppsFlyerLib.getInstance().logEvent(context, "topic_locked_clicked", resultMap)
    }

    fun logTopicOpen(topicId: Int) {
        val bundle = Bundle().apply {
            putString(
                "db_type",
                preferencesManager.getCurrentDbTypeCode()
            )
            putInt("topic_id", topicId)
        }
        firebaseAnalytics.logEvent("topic_open", bundle)

        val resultMap = hashMapOf<String, Any>().apply {
            put("db_type", preferencesManager.getCurrentDbTypeCode())
            put("topic_id", topicId)
        }
        AppsFlyerLib.getInstance().logEvent(context, "topic_open", resultMap)
    }

    fun logTopicStart(topicId: Int) {
        val bundle = Bundle().apply {
            putString(
                "db_type",
                preferencesManager.getCurrentDbTypeCode()
            )
            putInt("topic_id", topicId)
        }
        firebaseAnalytics.logEvent("topic_start", bundle)

        val resultMap = hashMapOf<String, Any>().apply {
            put("db_type", preferencesManager.getCurrentDbTypeCode())
            put("topic_id", topicId)
        }
        AppsFlyerLib.getInstance().logEvent(context, "topic_start", resultMap)
    }

    fun logTopicUnlock(topicId: Int) {
        val bundle = Bundle().apply {
            putString(
                "db_type",
                preferencesManager.getCurrentDbTypeCode()
            )
            putInt("topic_id", topicId)
        }
        firebaseAnalytics.logEvent("topic_unlock", bundle)

        val resultMap = hashMapOf<String, Any>().apply {
            put("db_type", preferencesManager.getCurrentDbTypeCode())
            put("topic_id", topicId)
        }
        AppsFlyerLib.getInstance().logEvent(context, "topic_unlock", resultMap)
    }

    /**
     * The same id, read from preferences at call time, goes to both Analytics and Crashlytics. The
     * CrashLogger message records it first, prefixed with the class name.
     */
    fun logUserIdAnalyticsAndCrashlytics() {
        val userUDID = preferencesManager.getUserUdid()
        CrashLogger.logMessage(
            javaClass.simpleName + "-> logUserIdAnalyticsAndCrashlyticsEvent: userUDID: " + userUDID
        )
        firebaseAnalytics.setUserId(userUDID)
        FirebaseCrashlytics.getInstance().setUserId(userUDID)
    }

    fun logVideoAdClicked(videoType: String?) {
        val bundle = Bundle().apply {
            putString("video_type", videoType)
        }
        firebaseAnalytics.logEvent("video_ad_clicked", bundle)
    }

    /**
     * Uses the same video_type key as logVideoAdClicked.
     */
    fun logVideoAdRewarded(videoType: String?) {
        val bundle = Bundle().apply {
            putString("video_type", videoType)
        }
        firebaseAnalytics.logEvent("video_ad_rewarded", bundle)
    }

    fun logBug(bugType: String) {
        val bundle = Bundle().apply {
            putString("bug_type", bugType)
        }
        firebaseAnalytics.logEvent("bug", bundle)
    }

    /**
     * Crashlytics attaches custom keys to later crash reports, and calling this again overwrites
     * both values. Country is derived through the Context, while getLanguage takes no arguments.
     */
    fun setCrashlyticsCustomKeys() {
        FirebaseCrashlytics.getInstance()
            .setCustomKey("country", AppUtils.getCountry(context))
        FirebaseCrashlytics.getInstance()
            .setCustomKey("language", AppUtils.getLanguage())
    }

    /**
     * The game id goes under download_game_id. logDownloadRewardedOurGame uses its own key and
     * event name, so the two downloads stay distinct in reports.
     */
    fun logDownloadOurGame(gameId: String) {
        val bundle = Bundle().apply {
            putString("download_game_id", gameId)
        }
        firebaseAnalytics.logEvent("download_our_game", bundle)

        val resultMap = hashMapOf<String, Any>().apply {
            put("download_game_id", gameId)
        }
        AppsFlyerLib.getInstance().logEvent(context, "download_our_game", resultMap)
    }

    fun logDownloadRewardedOurGame(gameId: String) {
        val bundle = Bundle().apply {
            putString("download_rewarded_game_id", gameId)
        }
        firebaseAnalytics.logEvent("download_rewarded_our_game", bundle)

        val resultMap = hashMapOf<String, Any>().apply {
            put("download_rewarded_game_id", gameId)
        }
        AppsFlyerLib.getInstance().logEvent(context, "download_rewarded_our_game", resultMap)

    }

    fun logEarnVirtualCurrency(currencyType: String?, currencyAmount: Int) {
        val bundle = Bundle().apply {
            // The Int amount is widened to double, so earn and spend events store currency_amount
            // with one type.
            putDouble("currency_amount", currencyAmount.toDouble())
            putString("earn_virtual_currency_type", currencyType)
        }
        firebaseAnalytics.logEvent("earn_virtual_currency", bundle)
    }

    /**
     * Sends a bare event name with no parameters to both services. Nothing here checks the name,
     * so the caller must supply one that meets Firebase's naming rules.
     */
    fun logCustomEvent(event: String) {
        val bundle = Bundle()
        firebaseAnalytics.logEvent(event, bundle)

        // AppsFlyer still receives a map, which is empty.
        val resultMap = hashMapOf<String, Any>()
        AppsFlyerLib.getInstance().logEvent(context, event, resultMap)
    }

    /**
     * Uses the same fixed-name-plus-parameter pattern as logRewarded. logInterstitialNum encodes
     * the number in the name instead, e.g. 2 gives interstitial_num_2.
     */
    fun logInterstitial(interstitialNum: Int) {
        val bundle = Bundle().apply {
            putInt("interstitial_num", interstitialNum)
        }
        firebaseAnalytics.logEvent("interstitial", bundle)

        val resultMap = hashMapOf<String, Any>().apply {
            put("interstitial_num", interstitialNum)
        }
        AppsFlyerLib.getInstance().logEvent(context, "interstitial", resultMap)
    }

    fun logInterstitialNum(num: Int) {
        val bundle = Bundle()
        firebaseAnalytics.logEvent("interstitial_num_$num", bundle)
    }

    fun logJune21BugFix(june21BugFix: String) {
        val bundle = Bundle().apply {
            putString("june_21_bug_fix_type", june21BugFix)
        }
        firebaseAnalytics.logEvent("june_21_bug_fix", bundle)
    }

    /**
     * Firebase only, and a null reason is passed through unchanged.
     */
    fun logGamesDownloadFailure(failureReason: String?) {
        val bundle = Bundle().apply {
            putString("pribevel_games_download_failure_reason", failureReason)
        }
        firebaseAnalytics.logEvent("pribevel_games_download_failure", bundle)
    }

    /**
     * Level events carry the db type, topic and level. The argument order varies: logLevelFinish,
     * logLevelStart and logLevelUnlock take topicId first, while logLevelLockedClicked,
     * logLevelNumOpen and logLevelOpen take levelNum first, so callers must match each signature.
     */
    fun logLevelFinish(topicId: Int, levelNum: Int) {
        val bundle = Bundle().apply {
            putString(
                "db_type",
                preferencesManager.getCurrentDbTypeCode()
            )
            putInt("topic_id", topicId)
            putInt("level_num", levelNum)
        }
        firebaseAnalytics.logEvent("level_finish", bundle)

        val resultMap = hashMapOf<String, Any>().apply {
            put("db_type", preferencesManager.getCurrentDbTypeCode())
            put("level_num", levelNum)
            put("topic_id", topicId)
        }
        AppsFlyerLib.getInstance().logEvent(context, "level_finish", resultMap)
    }

    fun logLevelLockedClicked(levelNum: Int, topicId: Int) {
        val bundle = Bundle().apply {
            putString(
                "db_type",
                preferencesManager.getCurrentDbTypeCode()
            )
            putInt("level_num", levelNum)
            putInt("topic_id", topicId)
        }
        firebaseAnalytics.logEvent("level_locked_clicked", bundle)

        val resultMap = hashMapOf<String, Any>().apply {
            put("db_type", preferencesManager.getCurrentDbTypeCode())
            put("level_num", levelNum)
            put("topic_id", topicId)
        }
        AppsFlyerLib.getInstance().logEvent(context, "level_locked_clicked", resultMap)
    }

    /**
     * Firebase only. Unlike logLevelOpen, it puts the level into the event name, e.g. 7 gives
     * level_num_open_7, and still sends level and topic as parameters.
     */
    fun logLevelNumOpen(levelNum: Int, topicId: Int) {
        val bundle = Bundle().apply {
            putString(
                "db_type",
                preferencesManager.getCurrentDbTypeCode()
            )
            putInt("level_num", levelNum)
            putInt("topic_id", topicId)
        }
        firebaseAnalytics.logEvent("level_num_open_$levelNum", bundle)
    }

    fun logLevelOpen(levelNum: Int, topicId: Int) {
        val bundle = Bundle().apply {
            putString(
                "db_type",
                preferencesManager.getCurrentDbTypeCode()
            )
            putInt("level_num", levelNum)
            putInt("topic_id", topicId)
        }
        firebaseAnalytics.logEvent("level_open", bundle)

        val resultMap = hashMapOf<String, Any>().apply {
            put("db_type", preferencesManager.getCurrentDbTypeCode())
            put("level_num", levelNum)
            put("topic_id", topicId)
        }
        AppsFlyerLib.getInstance().logEvent(context, "level_open", resultMap)
    }

    fun logLevelStart(topicId: Int, levelNum: Int) {
        val bundle = Bundle().apply {
            putString(
                "db_type",
                preferencesManager.getCurrentDbTypeCode()
            )
            putInt("topic_id", topicId)
            putInt("level_num", levelNum)
        }
        firebaseAnalytics.logEvent("level_start", bundle)

        val resultMap = hashMapOf<String, Any>().apply {
            put("db_type", preferencesManager.getCurrentDbTypeCode())
            put("level_num", levelNum)
            put("topic_id", topicId)
        }
        AppsFlyerLib.getInstance().logEvent(context, "level_start", resultMap)
    }

    fun logLevelUnlock(topicId: Int, levelNum: Int) {
        val bundle = Bundle().apply {
            putString(
                "db_type",
                preferencesManager.getCurrentDbTypeCode()
            )
            putInt("topic_id", topicId)
            putInt("level_num", levelNum)
        }
        firebaseAnalytics.logEvent("level_unlock", bundle)

        val resultMap = hashMapOf<String, Any>().apply {
            put("db_type", preferencesManager.getCurrentDbTypeCode())
            put("level_num", levelNum)
            put("topic_id", topicId)
        }
        AppsFlyerLib.getInstance().logEvent(context, "level_unlock", resultMap)
    }

    fun logLowMemory(desc: String) {
        val bundle = Bundle().apply {
            putString("low_memory_desc", desc)
        }
        firebaseAnalytics.logEvent("low_memory", bundle)
    }

    /**
     * Both market premium events send only the event name with no parameters. logPremiumClicked
     * and logPremiumPurchased send a premium_type as well.
     */
    fun logMarketPremiumClicked() {
        val bundle = Bundle()
        firebaseAnalytics.logEvent("market_premium_clicked", bundle)
    }

    fun logMarketPremiumPurchased() {
        val bundle = Bundle()
        firebaseAnalytics.logEvent("market_premium_purchased", bundle)
    }

    fun logMigration(migrationType: String) {
        val bundle = Bundle().apply {
            putString("migration_type", migrationType)
        }
        firebaseAnalytics.logEvent("migration", bundle)
    }

    fun logNotifications(notificationType: String?) {
        val bundle = Bundle().apply {
            putString("notification_type", notificationType)
        }
        firebaseAnalytics.logEvent("notifications", bundle)
    }

    fun logPremiumClicked(premiumType: String?) {
        val bundle = Bundle().apply {
            putString("premium_type", premiumType)
        }
        firebaseAnalytics.logEvent("premium_clicked", bundle)
    }

    fun logPremiumPurchased(premiumType: String?) {
        val bundle = Bundle().apply {
            putString("premium_type", premiumType)
        }
        firebaseAnalytics.logEvent("premium_purchased", bundle)
    }

    /**
     * The price arrives as text, so Firebase stores it as a string parameter alongside the
     * currency, not as a number.
     */
    fun logPurchaseWithCurrency(price: String, currency: String) {
        val bundle = Bundle()
        bundle.putString(
            "purchase_currency",
            currency
        )
        bundle.putString("purchase_price", price)
        // Logs the price and currency parameters under a purchase event of their own.
        firebaseAnalytics.logEvent("purchase_with_currency", bundle)
    }
}
