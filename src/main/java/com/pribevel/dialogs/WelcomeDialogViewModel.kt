/*
 * Drives the welcome dialog through a one-shot event channel. It queues Show when created, and
 * claimReward plays the reward sound, starts an increasing count animation of 1000 and queues
 * Dismiss.
 */
package com.pribevel.dialogs

import androidx.lifecycle.viewModelScope
import com.pribevel.enums.ECountAnimAction
import com.pribevel.fragments.CountAnimViewModel
import com.pribevel.images.SoundManager
import com.pribevel.utils.extensions.sendChannelAfterDelay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class WelcomeDialogViewModel (
    private val soundManager: SoundManager
) : CountAnimViewModel() {
    /**
     * Channel() has no buffer, and receiveAsFlow hands each event to a single collector, so an
     * event is never replayed to a later collector.
     */
    private val eventChannel = Channel<Event>()
    val events: Flow<Event> = eventChannel.receiveAsFlow()

    init {
        viewModelScope.sendChannelAfterDelay(
            channel = eventChannel,
            event = Event.Show
        )
    }

    /**
     * Each call plays the sound, starts another count animation and queues another Dismiss;
     * nothing here blocks repeated claims.
     */
    fun claimReward() {
        soundManager.playSound("reward")
        startCountAnim(1000, ECountAnimAction.INCREASE)
        viewModelScope.sendChannelAfterDelay(
            channel = eventChannel,
            event = Event.Dismiss
        )
    }

    sealed class Event {
        object Show : Event()
        object Dismiss : Event()
    }
}
