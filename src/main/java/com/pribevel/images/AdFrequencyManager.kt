/*
 * Decides whether ads may be shown and how long an ad cycle is. The cycle length starts at the
 * remote minimum, grows by one with each advanceFrequency call up to the remote maximum, then
 * drops back to the minimum. hasReachedFrequency compares the counter kept in preferences against
 * that length.
 */
package com.pribevel.images

import com.pribevel.appcore.RemoteConfigHelper
import com.pribevel.utils.DeviceUtils

class AdFrequencyManager(
    private val utils: DeviceUtils,
    private val preferences: AppPreferences
) {
    private var launchCount = 0L
    private var eventCount = 0L

    private var adFrequency = 0
    val newDbTypeCodes = mutableListOf<String>()

    // Falls back to 3 when the remote value is not set
    private fun readFrequencyFromConfig(): Int {
        var freq = RemoteConfigHelper.getMinCycleCount().toInt()
        if (freq == 0) freq = 3
        return freq
    }

    private fun currentFrequency(): Int {
        return if (adFrequency == 0) readFrequencyFromConfig() else adFrequency
    }

    private fun resetFrequency() {
        adFrequency = readFrequencyFromConfig()
    }

    /**
     * With a minimum of 3 and a maximum of 5, calls starting from an unset value give 4, 5, 3, 4,
     * 5, 3.
     */
    fun advanceFrequency() {
        if (currentFrequency() >= RemoteConfigHelper.getMaxCycleCount()) {
            resetFrequency()
        } else {
            adFrequency = currentFrequency() + 1
        }
    }

    fun incrementEventCount() { eventCount++ }
    fun incrementLaunchCount() { launchCount++ }
    fun resetEventCount() { eventCount = 0 }
    fun resetLaunchCount() { launchCount = 0 }

    fun canShowAd(): Boolean {
        return !preferences.isPremium() && !utils.isFirebaseTestLab()
    }

    /**
     * True when eventCount leaves remainder 2, e.g. at counts 2, 6 and 10 with a frequency of 4. A
     * frequency of 2 or less never matches, and 0 would throw ArithmeticException.
     */
    fun isSecondInCycle(): Boolean {
        return (eventCount % RemoteConfigHelper
            .getPremiumDialogFrequency()) == 2L
    }

    fun hasReachedFrequency(): Boolean {
        return preferences.adCounter >= currentFrequency()
    }
}
