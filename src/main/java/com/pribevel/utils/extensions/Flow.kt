/*
 * Fires one-off events into a MutableSharedFlow or a Channel, each in a new coroutine of the given
 * scope that first waits an optional delay. launchSharedFlowEvent and sendChannelEvent do the
 * work, and the other functions only forward to them, in top-level or scope-receiver form, without
 * passing a delay.
 */
package com.pribevel.utils.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * The inner call resolves to MutableSharedFlow's own emit, because a member wins over an extension
 * with the same signature.
 */
suspend fun <T> MutableSharedFlow<T>.emit(value: T) {
    emit(value)
}

fun <T> CoroutineScope.launchSharedFlowEvent(mutableSharedFlow: MutableSharedFlow<T>, value: T, delayMillis: Long = 0L) {
    // Runs on Main whatever the scope's dispatcher is, in its own coroutine, so calls with delays
    // 100 and 0 emit in reverse order.
    launch(Dispatchers.Main) {
        delay(delayMillis)
        mutableSharedFlow.emit(value)
    }
}

fun <T> CoroutineScope.sendChannelEvent(channel: Channel<T>, value: T, delayMillis: Long = 0L) {
    // Uses the scope's own context, so send suspends this coroutine rather than the caller while
    // the channel cannot take the value.
    launch {
        delay(delayMillis)
        channel.send(value)
    }
}

/**
 * Emits value into the shared flow from scope, through launchSharedFlowEvent.
 */
fun <T> emitSharedFlowAfterDelay(scope: CoroutineScope, sharedFlow: MutableSharedFlow<T>, value: T) {
    scope.launchSharedFlowEvent(sharedFlow, value)
}

/**
 * Form used by view models that hold a Channel: sends value through sendChannelEvent.
 */
fun <T> CoroutineScope.emitSharedFlowAfterDelay(channel: Channel<T>, value: T) {
    sendChannelEvent(channel, value)
}

/**
 * The extension below compiles to the same JVM signature, static (CoroutineScope, Channel,
 * Object), so this one needs a distinct JVM name.
 */
@JvmName("sendChannelAfterDelayInScope")
fun <T> sendChannelAfterDelay(scope: CoroutineScope, channel: Channel<T>, value: T) {
    scope.sendChannelEvent(channel, value)
}

fun <T> CoroutineScope.sendChannelAfterDelay(channel: Channel<T>, event: T) {
    sendChannelEvent(channel, event)
}
