/*
 * Shared base for level screens that reads the topic id from saved navigation state, gives
 * subclasses the topic, question and level DAOs and the premium status, and turns back-navigation
 * requests into NavigationEvent values. Events go into a private channel and leave through events,
 * which a screen collects to act on them. navigateBackOrCreateScreen is the public entry that
 * produces events: it either dismisses the current destination or, with none, queries the topics
 * and navigates to a fixed screen.
 */
package com.pribevel.fragments.levels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDestination
import com.pribevel.db.PribevelDatabase
import com.pribevel.emojiquiz2.R
import com.pribevel.images.AppPreferences
import com.pribevel.utils.CrashLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

abstract class BaseLevelViewModel(
    private val preferencesManager: AppPreferences,
    private val savedStateHandle: SavedStateHandle,
    pribevelDb: PribevelDatabase,
) : ViewModel() {

    /**
     * With default capacity each send waits until a collector takes the event, and receiveAsFlow
     * hands each event to only one collector.
     */
    private val eventChannel = Channel<NavigationEvent>()
    val events = eventChannel.receiveAsFlow()

    protected val topicDao = pribevelDb.topicDao
    protected val questionDao = pribevelDb.questionDao
    private val statisticsDao = pribevelDb.statisticsDao
    protected val levelDao = pribevelDb.levelDao

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Read from saved state on every access, so it is -1 whenever the key is absent.
     */
    protected val topicId: Int get() = savedStateHandle["topicId"] ?: -1

    val isPremium get() = preferencesManager.isPremium()

    private fun sendBaseFragmentEvent(navigationEvent: NavigationEvent) {
        // Launched so that the suspending send does not block the caller while no one is
        // collecting.
        viewModelScope.launch {
            eventChannel.send(navigationEvent)
        }
    }

    /**
     * With no current destination it goes back to the main screen when there is only one topic, or
     * to the topics list otherwise. With one it sends DismissEvent.
     */
    fun navigateBackOrCreateScreen(currentDestination: NavDestination?) {
        if (currentDestination == null) {
            // The topic list loads in the background, off the calling thread.
            viewModelScope.launch {
                val allTopics = topicDao.getTopics(
                    preferencesManager.currentDbTypeCode
                )
                // An empty topic list falls to the else branch and goes to the topics screen.
                if (allTopics.size == 1) {
                    sendBaseFragmentEvent(NavigationEvent.NavigateBackViaNavController(R.id.mainFragment))
                } else {
                    sendBaseFragmentEvent(NavigationEvent.NavigateBackViaNavController(R.id.topicsFragment))
                }
            }
        } else {
            sendBaseFragmentEvent(NavigationEvent.DismissEvent)
        }
    }

    override fun onCleared() {
        super.onCleared()
        CrashLogger.logMessage("BaseQuestionViewModel-> onCleared()")
        scope.cancel()
    }

    //
    // Internal Classes
    //

    sealed class NavigationEvent() {
        data class NavigateBackViaNavController(val destination: Int) : NavigationEvent()

        object DismissEvent : NavigationEvent()
    }

}
