/*
 * Reads app settings from Firebase Remote Config, backed by a local map of defaults that is
 * registered when the object is first used. Each getter reads its key on every call, so it sees
 * whatever values Remote Config holds at that moment. Two getters replace a 0 with 4 and log it.
 * The ads configuration is parsed from JSON and swapped for a built-in fallback when it can't be
 * parsed or lacks a provider list.
 */
package com.pribevel.appcore

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.pribevel.dataClasses.adsConfig.AdProvider
import com.pribevel.dataClasses.adsConfig.AdUnits
import com.pribevel.dataClasses.adsConfig.AdsConfig
import com.pribevel.utils.CrashLogger
import com.pribevel.utils.build.BuildFlavor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

object RemoteConfigHelper {

    /** Lets callers reach this object as RemoteConfigHelper.instance too. */
    val instance get() = this

    /**
     * Built-in ad setup used when the remote one is unusable: each of the three unit lists names
     * the same three providers, numbered 1 to 3.
     */
    private val defaultAdsConfig: AdsConfig by lazy {
        AdsConfig(
            AdUnits(
                listOf(
                    AdProvider("admob", 1),
                    AdProvider("facebook", 2),
                    AdProvider("iron", 3)
                ),
                listOf(
                    AdProvider("admob", 1),
                    AdProvider("facebook", 2),
                    AdProvider("iron", 3)
                ),
                listOf(
                    AdProvider("admob", 1),
                    AdProvider("facebook", 2),
                    AdProvider("iron", 3)
                )
            )
        )
    }

    /**
     * Becomes true only after the defaults have been stored, so later initDefaults calls then
     * return at once.
     */
    private var defaultsLoaded = false

    /**
     * True only when all three provider lists exist and are non-empty, so a null config, a missing
     * list or an empty banner list each give false.
     */
    private fun isAdsConfigValid(adsConfig: AdsConfig?): Boolean {
        return adsConfig?.adsUnits?.banner?.isEmpty() == false &&
                adsConfig.adsUnits.rewarded?.isEmpty() == false &&
                adsConfig.adsUnits.interstitial?.isEmpty() == false
    }

    fun getAdsConfig(): AdsConfig {
        // The local default for this key is the text "error", so the parse below falls back unless
        // a remote value replaces it.
        val adsConfig = FirebaseRemoteConfig.getInstance().getString("adsConfigV2")
        CrashLogger.logMessage("${javaClass.simpleName}-> getAdsConfig: adsConfig: $adsConfig")
        return try {
            val parsedConfig = Gson().fromJson(adsConfig, AdsConfig::class.java)
            CrashLogger.logMessage("${javaClass.simpleName}-> getAdsConfig: parsedConfig: $parsedConfig")
            if (isAdsConfigValid(parsedConfig)) {
                parsedConfig
            } else {
                CrashLogger.logMessage("${javaClass.simpleName}-> getAdsConfig: PARSED CONFIG OBJECT IS NOT VALID", true)
                defaultAdsConfig
            }
        } catch (e: Exception) {
            CrashLogger.logMessage("${javaClass.simpleName}-> getAdsConfig: TRY/CATCH ERROR - ${e.message}")
            defaultAdsConfig
        }
    }

    /**
     * Builds a new map on each call, and these values are what the getters return where no fetched
     * value is active.
     */
    fun getDefaultMap(): MutableMap<String, Any> {
        val defaultMap: MutableMap<String, Any> = mutableMapOf()
        defaultMap["waitingMinsBetweenLevels"] = 20
        defaultMap["premiumDialogFrequency"] = 4
        defaultMap["lives"] = 5
        // Stored as a Float but read back as a Double through getTapDiameterRatio.
        defaultMap["tapDiameterRatio"] = 0.3f
        defaultMap["mcQuestionAnswers"] = "by_us"
        defaultMap["adsConfigV2"] = "error"
        defaultMap["minCycleCount"] = 3
        defaultMap["maxCycleCount"] = 5
        defaultMap["ratingDialogQuestion"] = 2
        defaultMap["ratingForRewardDialogLevel"] = 4

        return defaultMap
    }

    fun getLives() = FirebaseRemoteConfig.getInstance().getLong("lives")

    fun getMaxCycleCount() = FirebaseRemoteConfig.getInstance().getLong("maxCycleCount")

    fun getMcQuestionAnswers(): String = FirebaseRemoteConfig.getInstance().getString("mcQuestionAnswers")

    fun getMinCycleCount() = FirebaseRemoteConfig.getInstance().getLong("minCycleCount")

    /**
     * Minimum seconds between fetches: 0 in the development flavor and 3600 (one hour) otherwise.
     */
    fun getFetchIntervalSeconds(): Long {
        return if (BuildFlavor.isDevFlavor()) {
            // For development purposes, set the minimum interval to 0
            0
        } else {
            3600
        }
    }

    fun getPremiumDialogFrequency(): Long {
        var premiumDialogFrequency = FirebaseRemoteConfig.getInstance().getLong("premiumDialogFrequency")
        // A 0 is treated as unset, so it is logged as an error and replaced with 4, the same value
        // as the local default.
        if (premiumDialogFrequency == 0L) {
            CrashLogger.logError(
                RuntimeException("Remote config parameter premiumDialogFrequency is 0"),
                "${javaClass.simpleName}-> getPremiumDialogFrequency: premiumDialogFrequency is 0"
            )
            premiumDialogFrequency = 4L
        }
        return premiumDialogFrequency
    }

    fun getRatingDialogQuestion() = FirebaseRemoteConfig.getInstance().getLong("ratingDialogQuestion")

    fun getRatingForRewardDialogLevel(): Long {
        var ratingForRewardDialogLevel = FirebaseRemoteConfig.getInstance().getLong("ratingForRewardDialogLevel")
        // The same 0 guard as premiumDialogFrequency, again falling back to 4 to match the local
        // default.
        if (ratingForRewardDialogLevel == 0L) {
            CrashLogger.logError(
                RuntimeException("Remote config parameter ratingForRewardDialogLevel is 0"),
                "${javaClass.simpleName}-> getRatingForRewardDialogLevel: ratingForRewardDialogLevel is 0"
            )
            ratingForRewardDialogLevel = 4L
        }
        return ratingForRewardDialogLevel
    }

    fun getTapDiameterRatio() = FirebaseRemoteConfig.getInstance().getDouble("tapDiameterRatio")

    fun getWaitingMinsBetweenLevels() = FirebaseRemoteConfig.getInstance().getLong("waitingMinsBetweenLevels")

    fun initDefaults() {
        if (defaultsLoaded) {
            return
        }

        // A one-off scope on the main thread, cancelled once the defaults are stored.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        scope.launch {
            CrashLogger.logMessage("${javaClass.simpleName}-> RemoteConfigHelper start")
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(getDefaultMap()).await()
            CrashLogger.logMessage("${javaClass.simpleName}-> RemoteConfigHelper end")
            scope.cancel()
            defaultsLoaded = true
        }
    }

    /**
     * Runs once, on first access to the object, and starts storing the defaults asynchronously.
     */
    init {
        initDefaults()
    }

}
