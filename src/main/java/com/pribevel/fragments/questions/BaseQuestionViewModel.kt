/*
 * Holds the state and one-shot navigation events shared by the question screens' view models,
 * which differ only by their QuestionMode. Subclasses and the shared actions push NavEvents into a
 * private Channel through sendChannelAfterDelay, and the UI collects them from eventFlow. Route
 * arguments are read from the SavedStateHandle on each access, not cached. A rating reward is
 * handled in two steps: onRatingSubmitted saves the coins and sets rewardPending, and the next
 * onScreenShown plays the sound and runs the count animation.
 */
package com.pribevel.fragments.questions

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDestination
import com.pribevel.db.PribevelDatabase
import com.pribevel.db.models.TopicModel
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.ECountAnimAction
import com.pribevel.appcore.RemoteConfigHelper
import com.pribevel.fragments.CountAnimViewModel
import com.pribevel.images.AdFrequencyManager
import com.pribevel.images.AnalyticsLogger
import com.pribevel.images.AppPreferences
import com.pribevel.images.SoundManager
import com.pribevel.managers.adsManager.AdsManager
import com.pribevel.utils.CrashLogger
import com.pribevel.utils.extensions.getTopicTitle
import com.pribevel.utils.extensions.sendChannelAfterDelay
import java.util.Calendar
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Shared logic of the question screens' view models.
 */
abstract class BaseQuestionViewModel(
    adsManager: AdsManager,
    actionManager: AdFrequencyManager,
    private val preferencesManager: AppPreferences,
    private val analyticsEventsManager: AnalyticsLogger,
    private val soundManager: SoundManager,
    private val savedStateHandle: SavedStateHandle,
    pribevelDb: PribevelDatabase,
): CountAnimViewModel() {

    /**
     * Chooses where navigate sends the user: MC goes to the MC levels destination, and NORMAL and
     * FTD go to the all-questions destination.
     */
    enum class QuestionMode { NORMAL, FTD, MC }
    abstract val mode: QuestionMode

    /**
     * Set by subclasses; navigate builds a destination Bundle only while this is non-null and
     * otherwise pops the back stack.
     */
    var topic: TopicModel? = null

    /**
     * True while a rating reward has been stored but not yet shown; the next onScreenShown clears
     * it, so the animation runs once.
     */
    private var rewardPending = false

    /**
     * Wall-clock milliseconds of the latest onScreenShown call, overwritten each time the screen
     * is shown.
     */
    var startTime: Long = 0

    // ── Navigation ──────────────────────────────────────────────────────────

    sealed class NavEvent {
        /**
         * A navigation target with its argument Bundle; equals and hashCode both use destination
         * and bundle, so they stay consistent.
         */
        class DestinationNavigation(val destination: Int, val bundle: Bundle) : NavEvent() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is DestinationNavigation) return false
                if (destination != other.destination) return false
                if (bundle != other.bundle) return false
                return true
            }

            override fun hashCode(): Int {
                // Standard 31-multiplier hash: destination 5 with a bundle hash of 2 gives 31 * 5
                // + 2 = 157.
                var result = destination
                result = 31 * result + bundle.hashCode()
                return result
            }

            override fun toString(): String {
                return "NavigateBackViaNavController(destination=$destination, bundle=$bundle)"
            }
        }
        /**
         * Events without arguments are singletons, so collectors can match them with `is` or by
         * equality.
         */
        object PopBackStack : NavEvent()
        object NavigateNext : NavEvent()
        object ShowRewardDialog : NavEvent()
        object ShowRateUsDialog : NavEvent()
    }

    /**
     * The destination route is built only when currentDestination is null and a topic is loaded;
     * every other case, including a null topic, emits PopBackStack. For example, in MC mode with a
     * topic set, it sends DestinationNavigation(R.id.levelsMcFragment, bundle).
     */
    fun navigate(currentDestination: NavDestination?) {
        if (currentDestination == null && topic != null) {
            val bundle = Bundle()
            // topicId and levelNum fall back to -1 when the saved state lacks the key.
            bundle.putInt("topicId", topicId)
            bundle.putInt("levelNum", levelNum)
            // topicType and topicTitle come from the loaded topic, while topicId and levelNum come
            // from saved state.
            bundle.putInt("topicType", topic!!.type)
            bundle.putString("topicTitle", topic!!.getTopicTitle())

            if (mode == QuestionMode.MC){
                sendChannelAfterDelay(viewModelScope, _eventChannel, NavEvent.DestinationNavigation(R.id.levelsMcFragment, bundle))
            }else{
                sendChannelAfterDelay(viewModelScope, _eventChannel,NavEvent.DestinationNavigation(R.id.allQuestionsFragment, bundle))
            }
        } else {
            sendChannelAfterDelay(viewModelScope, _eventChannel,NavEvent.PopBackStack)
        }
    }

    /**
     * A Channel created with no capacity argument is a rendezvous channel, so each send waits
     * until a collector takes the event.
     */
    private val _eventChannel = Channel<NavEvent>()
    /**
     * receiveAsFlow hands each event to only one collector; two collectors would split the events
     * between them.
     */
    val eventFlow = _eventChannel.receiveAsFlow()

    // ── Coins ────────────────────────────────────────────────────────────────

    open fun onScreenShown() {
        startTime = Calendar.getInstance().timeInMillis
        // The 1000 here matches the amount saveCount stored in onRatingSubmitted.
        if (rewardPending) {
            rewardPending = false
            soundManager.playSound("reward")
            startCountAnim(1000, ECountAnimAction.INCREASE)
        }
    }

    fun onRatingSubmitted(rewardGranted: Boolean) {
        // Marks the user as rated whether or not a reward was granted; from then on
        // checkRatingDialogs returns at once.
        preferencesManager.putValue("isRatedUs", true)
        if (rewardGranted) {
            // The coins are saved right away, while the sound and count animation wait for the
            // next onScreenShown.
            rewardPending = true
            saveCount(1000)
        }
        analyticsEventsManager.logRating("rating_dialog")
    }

    /**
     * value is added to the stored balance as a delta, not written as a new total.
     */
    protected fun saveCount(value: Int) {
        preferencesManager.addCoins(value)
    }

    // ── Shared actions ───────────────────────────────────────────────────────

    open fun onContinueClicked() {
        soundManager.playSound("click")
        // The click sound plays at once; the NavigateNext event follows after the helper's delay.
        sendChannelAfterDelay(viewModelScope, _eventChannel, NavEvent.NavigateNext)
    }

    // ── Rating dialogs ───────────────────────────────────────────────────────

    protected fun checkRatingDialogs(questionNum: Int) {
        CrashLogger.logMessage("${javaClass.simpleName}-> checkRatingDialogs: questionNum: $questionNum")
        if (preferencesManager.getValue("isRatedUs", false)) return

        // The rate-us dialog appears at most once: only if it has never appeared and questionNum
        // equals the question number from remote config.
        if (!preferencesManager.getValue("isRateUsDialogAppeared", false)
            && questionNum == RemoteConfigHelper.instance.getRatingDialogQuestion().toInt()
        ) {
            preferencesManager.putValue("isRateUsDialogAppeared", true)
            sendChannelAfterDelay(viewModelScope, _eventChannel,NavEvent.ShowRateUsDialog)

        } else if (levelNum > preferencesManager.getValue(
                "lastLevelRatingForRewardDialogAppeared",
                0
            )
             && levelNum % RemoteConfigHelper.instance.getRatingForRewardDialogLevel().toInt() == 0
        ) {
            // Otherwise, the reward dialog shows on levels that are multiples of the remote-config
            // step and above the last level where it appeared. With a step of 5 and a stored level
            // of 5, level 10 shows it, and a second visit to level 10 does not.
            preferencesManager.putValue(
                "lastLevelRatingForRewardDialogAppeared",
                levelNum
            )
            sendChannelAfterDelay(viewModelScope, _eventChannel,NavEvent.ShowRewardDialog)
        }
    }

    // ── Shared DAOs & helpers ────────────────────────────────────────────────

    protected val questionDao    = pribevelDb.questionDao()
    /**
     * Each DAO is fetched once, at construction, from the database passed in.
     */
    protected val topicDao       = pribevelDb.topicDao()
    protected val statisticsDao  = pribevelDb.statisticsDao()
    protected val levelDao       = pribevelDb.levelDao()

    /**
     * Read from preferences on each access, so it follows changes made elsewhere.
     */
    val dbTypeCode: String get() = preferencesManager.currentDbTypeCode

    /**
     * -1 means the key is missing from saved state, which is also what navigate writes into its
     * Bundle in that case.
     */
    val levelNum: Int get() = savedStateHandle.get<Int>("levelNum") ?: -1

    val questionNum: Int get() = savedStateHandle.get<Int>("questionNum") ?: -1

    val questionId: Int get() = savedStateHandle.get<Int>("questionId") ?: -1

    val topicId: Int get() = savedStateHandle.get<Int>("topicId") ?: -1
}
