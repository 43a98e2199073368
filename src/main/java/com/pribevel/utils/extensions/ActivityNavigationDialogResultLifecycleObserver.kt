/*
 * Detaches a wrapped observer from a back-stack entry's lifecycle once the lifecycle this observer
 * is added to reaches ON_DESTROY, so the entry stops holding a callback whose owner is gone.
 */
package com.pribevel.utils.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry

class ActivityNavigationDialogResultLifecycleObserver(
    private val navBackStackEntry: NavBackStackEntry,
    private val lifecycleObserver: LifecycleEventObserver
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            navBackStackEntry.lifecycle.removeObserver(lifecycleObserver)
        }
    }
}
