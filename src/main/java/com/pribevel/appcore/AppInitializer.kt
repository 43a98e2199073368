/*
 * initialize starts billing and sounds, records the session and sends session analytics, once per
 * instance; destroy releases billing and sounds. The initialized flag guards the setup step.
 * dataReady is a separate flag that other code sets and reads, and initialize never touches it.
 */
package com.pribevel.appcore

import android.content.Context
import com.pribevel.images.AnalyticsLogger
import com.pribevel.images.AppPreferences
import com.pribevel.images.PurchaseManager
import com.pribevel.images.SoundManager
import com.pribevel.utils.CrashLogger

/**
 * Responsible for initializing app data and services.
 */
class AppInitializer(
    context: Context,
    private val analyticsManager: AnalyticsLogger,
    private val preferencesManager: AppPreferences,
    private val soundManager: SoundManager,
    private val purchaseManager: PurchaseManager
) {

    private var initialized = false
    private var dataReady: Boolean = false

    fun getDataReady(): Boolean = dataReady

    fun setDataReady(value: Boolean) {
        dataReady = value
    }

    private fun saveInitTimestamp() {
        preferencesManager.lastRun = System.currentTimeMillis()
        preferencesManager.incrementSessionsCount()
    }

    private fun initPurchaseManager() {
        purchaseManager.initializeBilling()
    }

    private fun initSoundManager() {
        soundManager.loadSounds()
    }

    private fun initAnalyticsEvents() {
        // Send session-related analytics events
        analyticsManager.logSessionNum(preferencesManager.sessionsCount)
        analyticsManager.logSession(preferencesManager.sessionsCount)
        analyticsManager.setCrashlyticsCustomKeys()
        analyticsManager.logUserIdAnalyticsAndCrashlytics()
    }

    fun destroy() {
        CrashLogger.logMessage(AppInitializer::class.java.simpleName + "-> destroy")

        soundManager.release()
        purchaseManager.release()
    }

    /**
     * Initialize all app core components and data.
     */
    fun initialize() {
        CrashLogger.logMessage(AppInitializer::class.java.simpleName + " -> initAppCoreData: isInitialized: $initialized")

        // Only the first call runs the setup, and later calls just log. destroy leaves the flag
        // true, so this instance will not reload sounds or billing after a destroy.
        if (!initialized) {
            initPurchaseManager()
            initSoundManager()
            // Runs before the analytics step, so the session count sent there already includes the
            // increment made here.
            saveInitTimestamp()
            initAnalyticsEvents()
        }

        initialized = true
    }

}
