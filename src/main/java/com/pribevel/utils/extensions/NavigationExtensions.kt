/*
 * Activity-side versions of the fragment navigation guards: the NavController is found by the nav
 * host's view id, and navigation runs only when the current destination matches the given fragment
 * id. The top-level navigateSafely takes the activity as a parameter and forwards to the
 * extension.
 */
package com.pribevel.utils.extensions

import android.app.Activity
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.findNavController
import com.pribevel.utils.CrashLogger

fun Activity.isCurrentDestination(hostId: Int, resId: Int): Boolean {
    // findNavController throws when no controller is found for hostId; inside navigateSafely that
    // exception is caught.
    val currentDestination = findNavController(hostId).currentDestination?.id
    // A null current destination counts as a mismatch and gives false.
    return if (currentDestination == null || currentDestination != resId) {
        CrashLogger.logMessage(
            "FragmentExtensions -> May not navigate: current destination is not the current fragment."
        )
        false
    } else true
}

fun Activity.navigateSafely(
    hostId: Int,
    @IdRes actionId: Int,
    @IdRes fragmentId: Int,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    navExtras: Navigator.Extras? = null
) {
    try {
        // This navigates only while fragmentId is on top, so a repeated call after navigation is
        // skipped.
        if (isCurrentDestination(hostId, fragmentId)) {
            findNavController(hostId).navigate(actionId, args, navOptions, navExtras)
        }
    } catch (e: Exception) {
        // Exceptions are swallowed, and this log is dropped because forceLog is not set.
        CrashLogger.logMessage("NAVIGATE SAFE ERROR: " + e.message)
    }
}

/**
 * navOptions and extras cannot be passed here and stay null.
 */
fun navigateSafely(
    activity: Activity,
    navHostId: Int,
    @IdRes actionId: Int,
    @IdRes currentDestinationId: Int,
    args: Bundle? = null
) {
    activity.navigateSafely(navHostId, actionId, currentDestinationId, args)
}
