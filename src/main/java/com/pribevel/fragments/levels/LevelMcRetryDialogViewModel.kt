/*
 * Drives a retry dialog whose countdown length, level and topic come from navigation arguments
 * passed to initialize, which must run first because it sets the duration the timer reads. Timer
 * ticks, the end of the countdown, setup and dismiss requests all become UiEvent values sent
 * through one channel that the screen collects as a flow. Choosing the rating option records that
 * fact in preferences and the level table, and dismissIfRated then closes the dialog only if that
 * choice was made.
 */
package com.pribevel.fragments.levels

import android.app.Application
import android.os.CountDownTimer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribevel.db.PribevelDatabase
import com.pribevel.db.dao.LevelDao
import com.pribevel.images.AnalyticsLogger
import com.pribevel.images.AppPreferences
import com.pribevel.utils.extensions.sendChannelAfterDelay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class LevelMcRetryDialogViewModel(
    application: Application,
    private val preferencesManager: AppPreferences,
    private val analyticsEventsManager: AnalyticsLogger,
    pribevelDatabase: PribevelDatabase
) : ViewModel() {


    private var countDownTimer: CountDownTimer? = null
    /**
     * Set only by onRankUsClicked and read by dismissIfRated, so dismissal waits until rating has
     * been chosen.
     */
    private var rankUsClicked = false

    private var durationMs: Long = 0

    sealed class UiEvent {
        data class AfterInit(val levelNum: Int, val shouldShowRankUsOption: Boolean): UiEvent()
        data class OnTimerTick(val timeRemaining: Long): UiEvent()
        data class DismissDialog(val shouldNavigate: Boolean, val levelNum: Int): UiEvent()
        object TimerFinished : UiEvent()

    }


    /**
     * A channel read through receiveAsFlow hands each event to a single collector, so each event
     * is handled once.
     */
    private val eventChannel = Channel<UiEvent>()
    val events = eventChannel.receiveAsFlow()

    private val levelDao: LevelDao = pribevelDatabase.levelDao()

    /**
     * Stays -1 until initialize copies it from the arguments.
     */
    var levelNum = -1
        private set

    var topicId = -1
        private set

    // Started once; later calls keep the running timer.
    private fun startTimer() {
        if (countDownTimer != null) return

        // Reads durationMs when created, so a 5000 ms duration gives tick events with the
        // remaining milliseconds about once a second, then TimerFinished.
        countDownTimer = object : CountDownTimer(durationMs, 1000) {
            override fun onFinish() {
                viewModelScope.sendChannelAfterDelay(eventChannel, UiEvent.TimerFinished)
            }

            override fun onTick(millisUntilFinished: Long) {
                viewModelScope.sendChannelAfterDelay(eventChannel, UiEvent.OnTimerTick(millisUntilFinished))
            }
        }.start()
    }

    override fun onCleared() {
        super.onCleared()
        countDownTimer?.cancel()
    }

    fun initialize(args: LevelMcRetryDialogFragmentArgs) {

        topicId = args.topicId
        levelNum = args.levelNum
        durationMs = args.timeInMills
        startTimer()

        // With no stored value the default false applies, so the rating option is shown.
        val shouldShowRankUsOption = !preferencesManager.getValue("isRatedUs", false)
        viewModelScope.sendChannelAfterDelay(eventChannel, UiEvent.AfterInit(levelNum, shouldShowRankUsOption))
    }

    fun dismissIfRated() {
        if (rankUsClicked) {
            viewModelScope.sendChannelAfterDelay(eventChannel, UiEvent.DismissDialog(true, levelNum))
        }
    }

    fun onRetryClicked() {
        viewModelScope.sendChannelAfterDelay(eventChannel, UiEvent.DismissDialog(true, levelNum))
    }

    fun onRankUsClicked() {
        rankUsClicked = true
        preferencesManager.putValue("isRatedUs", true)
        analyticsEventsManager.logRating("retry_level_mc")

        viewModelScope.launch {
            // Sets the stored last try to zero for this level and topic under the current database
            // type code.
            levelDao.updateLastTry(
                preferencesManager.getCurrentDbTypeCode(),
                levelNum, topicId, 0L
            )
        }
    }

    fun onCloseClicked() {
        viewModelScope.sendChannelAfterDelay(eventChannel, UiEvent.DismissDialog(true, levelNum))
    }

}
