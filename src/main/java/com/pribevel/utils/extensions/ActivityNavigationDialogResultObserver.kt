/*
 * Delivers a result left in a back-stack entry's saved state: on every ON_RESUME of the observed
 * lifecycle it checks for resultKey and hands the stored value to the callback.
 */
package com.pribevel.utils.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry

class ActivityNavigationDialogResultObserver(
    private val navBackStackEntry: NavBackStackEntry,
    private val resultKey: String,
    private val resultCallback: (Any) -> Unit
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            if (navBackStackEntry.savedStateHandle.contains(resultKey)) {
                val result = navBackStackEntry.savedStateHandle.get<Any>(resultKey)
                // Removing before the callback means each stored result is delivered once; a null
                // value is cleared but never passed on.
                navBackStackEntry.savedStateHandle.remove<Any>(resultKey)
                result?.let(resultCallback)
            }
        }
    }
}
