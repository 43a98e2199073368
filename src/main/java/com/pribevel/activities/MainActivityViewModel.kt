/*
 * Drives main-activity startup and notification handling, sending one-shot UiEvent values through
 * a Channel that is read as eventFlow. Construction initializes core data, merges the supported
 * database type codes into preferences and schedules the daily notification. checkStartup then
 * consumes the notification extras saved in the SavedStateHandle and chooses either a start
 * destination or a language update from the saved database type. handleIntent treats later
 * notification intents the same way, coin rewards also run the count animation inherited from
 * CountAnimViewModel, and showEventDialogs pops queued dialogs one per call.
 */
package com.pribevel.activities

import android.app.Application
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.pribevel.appcore.AppInitializer
import com.pribevel.appcore.LocaleHelper
import com.pribevel.dataClasses.EventDialogData
import com.pribevel.db.PribevelDatabase
import com.pribevel.db.dao.QuestionDao
import com.pribevel.db.dao.TopicDao
import com.pribevel.enums.ECountAnimAction
import com.pribevel.enums.ENotificationType
import com.pribevel.fragments.CountAnimViewModel
import com.pribevel.images.AdFrequencyManager
import com.pribevel.images.AppPreferences
import com.pribevel.images.SoundManager
import com.pribevel.utils.AppConstants
import com.pribevel.utils.CrashLogger
import com.pribevel.utils.DeviceUtils
import com.pribevel.utils.FlavorManager
import com.pribevel.utils.extensions.sendChannelAfterDelay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

class MainActivityViewModel(
    private val application: Application,
    private val preferencesManager: AppPreferences,
    private val actionManager: AdFrequencyManager,
    private val soundManager: SoundManager,
    private val coreDataHelper: AppInitializer,
    private val savedStateHandle: SavedStateHandle,
    private val utils: DeviceUtils,
    pribevelDb: PribevelDatabase
) : CountAnimViewModel() {
    /**
     * A default Channel is rendezvous, and receiveAsFlow hands each event to a single collector,
     * so events are consumed once and never replayed to new observers.
     */
    private val events = Channel<UiEvent>()
    val eventFlow = events.receiveAsFlow()

    enum class StartDestination {
        SPLASH,
        CHOOSE_DB_TYPE
    }

    sealed class UiEvent {
        data class NavigateToStartDestination(val eStartDestination: StartDestination) : UiEvent()
        data class UpdateLanguage(val languageCode: String) : UiEvent()
        data class ShowEventDialog(val eventDialogData: EventDialogData) : UiEvent()
        object NoEventDialog : UiEvent()
        object DailyRewardGranted: UiEvent()
        data class NavigateToUrlAndCloseApp(val url: String) : UiEvent()
    }

    private val questionDao: QuestionDao = pribevelDb.questionDao()
    private val topicDao: TopicDao = pribevelDb.topicDao()

    /**
     * This flag is set by showEventDialogs and survives across calls until the queue runs empty,
     * where it suppresses one NoEventDialog and is then cleared.
     */
    private var avoidInterstitial = false
    /**
     * A FIFO queue that addEventDialog fills and showEventDialogs drains one dialog per call.
     */
    private val pendingEventDialogs = mutableListOf<EventDialogData>()

    /**
     * An empty saved code leads to the chooser when more than one database exists. With only one
     * database, or with an unsupported saved code, the default type is stored and only its
     * language code is sent, with no navigation event. A supported saved code navigates to the
     * splash screen.
     */
    private fun checkForNavGraphStartDestination() {
        CrashLogger.logMessage("${this::class.java.simpleName}-> checkForNavGraphStartDestination")
        val savedDbType = preferencesManager.getCurrentDbTypeCode()
        if (savedDbType.isEmpty()) {
            if (FlavorManager.DatabaseCountHelper.count() > 1) {
                sendChannelAfterDelay(
                    viewModelScope,
                    events,
                    UiEvent.NavigateToStartDestination(StartDestination.CHOOSE_DB_TYPE)
                )
            } else {
                val defaultDbType = AppConstants.defaultDbType
                preferencesManager.setCurrentDbTypeCode(defaultDbType.code)
                sendChannelAfterDelay(
                    viewModelScope,
                    events,
                    UiEvent.UpdateLanguage(defaultDbType.languageCode)
                )
            }
        } else if (LocaleHelper.isSupportedDbTypeCode(savedDbType).not()) {
            val defaultDbType = AppConstants.defaultDbType
            preferencesManager.setCurrentDbTypeCode(defaultDbType.code)
            sendChannelAfterDelay(
                viewModelScope,
                events,
                UiEvent.UpdateLanguage(defaultDbType.languageCode)
            )
        } else {
            sendChannelAfterDelay(
                viewModelScope,
                events,
                UiEvent.NavigateToStartDestination(StartDestination.SPLASH)
            )
        }
    }

    private fun syncDbTypes() {
        var currentDbTypes = preferencesManager.getCurrentDbTypesCodes().toMutableSet()
        // An empty stored set means nothing has been saved yet, so every supported code is stored
        // and none is registered as new.
        if (currentDbTypes.isEmpty()) {
            initDbTypes()
        } else {
            // Add database types that are not saved yet
            val updatedDbTypes = mutableListOf<String>()
            // For example, if stored is {A} and supported is A, B, C, then stored becomes {A, B,
            // C} and newDbTypeCodes receives B and C.
            AppConstants.supportedDbTypes.forEach {
                if (currentDbTypes.contains(it.code).not()) {
                    currentDbTypes.add(it.code)
                    updatedDbTypes.add(it.code)
                }
            }
            // Save the merged set of codes
            preferencesManager.setCurrentDbTypesCodes(currentDbTypes)
            // Register the newly added codes with the action manager
            actionManager.newDbTypeCodes.addAll(updatedDbTypes)
        }
    }

    private fun checkSavedNotification() {
        val type = savedStateHandle.get<String>("type")
        val data = savedStateHandle.get<String>("data")
        // The keys are removed right after reading, so the saved notification is handled once and
        // a later checkStartup finds a null type and returns early.
        savedStateHandle.remove<Any>("type")
        savedStateHandle.remove<Any>("data")
        checkNotificationBundle(type, data)
    }

    private fun checkNotificationBundle(notificationType: String?, notificationData: String?) {
        CrashLogger.logMessage("${this::class.java.simpleName}-> checkNotificationBundle-> notificationType: $notificationType, notificationData:$notificationData")
        // A null type returns here, and types that match no case are ignored by the when.
        if (notificationType == null)
            return
        when (notificationType) {
            ENotificationType.COINS.value -> {
                // The data must parse as a positive integer after trimming. " 25 " grants 25 coins
                // with a sound and an animation, while "abc", "0" or "-5" grant nothing.
                notificationData?.trim()?.toIntOrNull()?.let {
                    if (it > 0) {
                        soundManager.playSound("reward")
                        preferencesManager.addCoins(it)
                        startCountAnim(it, ECountAnimAction.INCREASE)
                    }
                }
            }

            ENotificationType.WEB.value -> {
                // Null data sends nothing. Otherwise the raw string is passed on untrimmed as the
                // URL.
                notificationData?.let {
                    sendChannelAfterDelay(
                        viewModelScope,
                        events,
                        UiEvent.NavigateToUrlAndCloseApp(it)
                    )
                }
            }

            ENotificationType.DAILY.value -> {
                // Only a fixed toast is shown on the application context, and the notification
                // data is ignored.
                Toast.makeText(application, "Daily notification!!!!!!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun initDbTypes() {
        val dbTypeCodes = AppConstants.supportedDbTypes.map { it.code }
        preferencesManager.setCurrentDbTypesCodes(dbTypeCodes.toMutableSet())
    }

    fun addEventDialog(eventDialog: EventDialogData) {
        pendingEventDialogs.add(eventDialog)
    }

    fun grantDailyReward() {
        // The welcome flag gates the reward: granting 1000 coins clears it, so repeated calls do
        // nothing until the flag is set true again.
        if (preferencesManager.shouldShowWelcome()) {
            preferencesManager.addCoins(1000)
            preferencesManager.setShouldShowWelcome(false)
            sendChannelAfterDelay(viewModelScope, events, UiEvent.DailyRewardGranted)
        }
    }

    fun initCoreData() {
        coreDataHelper.initialize()
    }

    fun checkStartup() {
        checkSavedNotification()
        checkForNavGraphStartDestination()
    }

    fun handleIntent(intent: Intent?) {
        // A null intent returns here. Missing extras yield a null type, which
        // checkNotificationBundle ignores.
        intent ?: return
        val extras = intent.extras
        checkNotificationBundle(extras?.getString("type"), extras?.getString("data"))
    }

    /**
     * True sets avoidInterstitial, while false keeps the earlier value. For example, with two
     * queued dialogs and a call with true, the first call sends dialog one and the second sends
     * dialog two. The third call finds the queue empty, skips NoEventDialog and clears the flag,
     * so the next empty call sends NoEventDialog.
     */
    fun showEventDialogs(shouldAvoidInterstitial: Boolean) {
        if (shouldAvoidInterstitial)
            avoidInterstitial = shouldAvoidInterstitial
        if (pendingEventDialogs.isNotEmpty()) {
            sendChannelAfterDelay(
                viewModelScope,
                events,
                UiEvent.ShowEventDialog(pendingEventDialogs.first())
            )
            // The event already captured first() when it was built, so the entry removed here is
            // exactly the one that was sent.
            pendingEventDialogs.removeFirst()
        } else {
            if (avoidInterstitial.not())
                sendChannelAfterDelay(viewModelScope, events, UiEvent.NoEventDialog)
            avoidInterstitial = false
        }
    }

    /**
     * This block runs after every property initializer above, so the DAOs, the channel and the
     * queue all exist. Core data and the database type codes are prepared here, before any
     * checkStartup call.
     */
    init {
        initCoreData()
        syncDbTypes()
        utils.scheduleDailyNotification()
    }
}
