/*
 * Accumulates play time. startTimer records the current time, and stopTimer adds the whole seconds
 * since then to preferences, so startTimer has to run before stopTimer.
 */
package com.pribevel.activities

import android.app.Application
import androidx.lifecycle.ViewModel
import com.pribevel.images.AppPreferences
import java.util.concurrent.TimeUnit

class BaseActivityViewModel(
    application: Application,
    private val preferencesManager: AppPreferences
) : ViewModel() {

    private var lastTimestamp = 0L

    fun setScreenBlocked(blockScreen: Boolean) {
    }

    fun startTimer() {
        lastTimestamp = System.currentTimeMillis()
    }

    fun stopTimer() {
        val currentTimestamp = System.currentTimeMillis()
        // toSeconds truncates, so a span of 1999 ms adds 1 second.
        val elapsedTime = TimeUnit.MILLISECONDS.toSeconds(currentTimestamp - lastTimestamp)
        preferencesManager.addGameTime(elapsedTime)
    }
}
