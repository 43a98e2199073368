/*
 * Keeps one process-wide foreground/background flag driven by lifecycle callbacks: pause and stop
 * mark background, start and resume mark foreground.
 */
package com.pribevel.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

object BackgroundListener : LifecycleObserver {

    /**
     * Written only by the callbacks below; it starts false, so it reads as foreground before any
     * pause or stop arrives.
     */
    var isInBackground = false
        private set

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    internal fun onMoveToOnPause() {
        // logMessage is called without forceLog, so these transitions are not written to
        // Crashlytics.
        CrashLogger.logMessage(log = "BackgroundListener: onMoveToOnPause--> App in Background")
        isInBackground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onMoveToOnResume() {
        CrashLogger.logMessage(log = "BackgroundListener: onMoveToOnResume--> App in Front")
        isInBackground = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToOnStart() {
        CrashLogger.logMessage(log = "BackgroundListener: onMoveToOnStart--> App in Front")
        isInBackground = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToOnStop() {
        CrashLogger.logMessage(log = "BackgroundListener: onMoveToOnStop--> App in Background")
        isInBackground = true
    }
}
