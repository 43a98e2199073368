/*
 * Carries one-off UI animation requests from any caller to whatever collects getEventFlow. Each
 * public method wraps its arguments in an AnimationEvent subclass. It passes that event, with the
 * caller's coroutine scope, to sendChannelAfterDelay, which targets the single shared channel.
 * Because the flow comes from receiveAsFlow, each event reaches only one collector, even if
 * several are active.
 */
package com.pribevel.appcore

import com.pribevel.enums.ECountAnimAction
import com.pribevel.utils.extensions.sendChannelAfterDelay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * EventBus untuk komunikasi antar komponen UI
 */
object AnimationEventBus {

    /**
     * No capacity is given, so this is a rendezvous channel: a send waits until a collector takes
     * the event.
     */
    private val eventChannel = Channel<AnimationEvent>()
    private val eventFlow = eventChannel.receiveAsFlow()

    //----------------------- PUBLIC function ------------------------------

    fun getEventFlow(): Flow<AnimationEvent> = eventFlow

    fun blockScreen(coroutineScope: CoroutineScope, shouldBlock: Boolean) {
        coroutineScope.sendChannelAfterDelay(eventChannel, AnimationEvent.BlockScreen(shouldBlock))
    }

    fun showCoinsAnimation(coroutineScope: CoroutineScope, coinsAmount: Int, eCountAnimAction: ECountAnimAction) {
        coroutineScope.sendChannelAfterDelay(eventChannel, AnimationEvent.ShowCoinsAnimation(coinsAmount, eCountAnimAction))
    }

    fun openMarket(coroutineScope: CoroutineScope) {
        coroutineScope.sendChannelAfterDelay(eventChannel, AnimationEvent.OpenMarket)
    }

    //----------------------- Event classes ------------------------------

    sealed class AnimationEvent {
        object OpenMarket : AnimationEvent()
        data class BlockScreen(val shouldBlock: Boolean): AnimationEvent()
        data class ShowCoinsAnimation(val coinsAmount: Int, val eCountAnimAction: ECountAnimAction): AnimationEvent()
    }

}
