/*
 * Guards navigation from fragments: each navigate helper first checks that the controller's
 * current destination is the caller's own destination id, then navigates, and logs instead of
 * throwing. The result helpers pass values between destinations through the SavedStateHandle of
 * back stack entries: setNavigationResult writes into the previous entry, and
 * getNavigationDialogResult watches an entry through an observer tied to the fragment's view
 * lifecycle.
 */
package com.pribevel.utils.extensions

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.findNavController
import com.pribevel.utils.CrashLogger

/**
 * A stale fragment may still react to clicks after the controller has moved on; navigating from
 * there would target the wrong destination.
 */
fun Fragment.isCurrentDestination(destinationId: Int): Boolean {
    // A null current destination never equals an id, so it also gives false.
    return if (findNavController().currentDestination?.id != destinationId) {
        CrashLogger.logMessage("FragmentExtensions -> May not navigate: current destination is not the current fragment.")
        false
    } else {
        true
    }
}

/**
 * currentDestinationId is the id of the calling fragment's own destination, not of the target.
 */
fun Fragment.navigateSafe(
    actionId: Int,
    currentDestinationId: Int,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    extras: Navigator.Extras? = null
) {
    // Any navigation exception is only logged, never rethrown, so callers get no failure signal.
    try {
        if (isCurrentDestination(currentDestinationId)) {
            findNavController().navigate(actionId, args, navOptions, extras)
        }
    } catch (e: Exception) {
        CrashLogger.logMessage("NAVIGATE SAFE ERROR: ${e.message}")
    }
}

/**
 * Same guard as navigateSafe, with extra logging of whether navigation was allowed.
 */
fun Fragment.navigateSafeToDirections(
    directions: NavDirections,
    currentDestinationId: Int,
    navOptions: NavOptions? = null
) {
    try {
        if (isCurrentDestination(currentDestinationId)) {
            CrashLogger.logMessage("Navigate Safe - > may navigate OK")
            findNavController().navigate(directions, navOptions)
        } else {
            CrashLogger.logMessage("Navigate Safe - > may navigate ERROR!!!")
        }
    } catch (e: Exception) {
        CrashLogger.logMessage("NAVIGATE SAFE ERROR: ${e.message}")
    }
}

/**
 * Does nothing when there is no previous back stack entry.
 */
fun <T> Fragment.setNavigationResult(value: T, key: String) {
    // The value goes to the entry below the current one, which reads it from its own
    // SavedStateHandle.
    findNavController().previousBackStackEntry?.savedStateHandle?.set(key, value)
}

/**
 * Same as navigateSafeToDirections with no navOptions.
 */
fun Fragment.navigateTo(directions: NavDirections, currentDestinationId: Int) {
    navigateSafeToDirections(directions, currentDestinationId)
}

/**
 * Delivers the result that a dialog set under key on the back stack entry of destinationId, each
 * time that entry resumes. The observer is removed when this fragment's view is destroyed.
 */
fun <T> Fragment.getNavigationDialogResult(destinationId: Int, key: String, onResult: (T) -> Unit) {
    // getBackStackEntry throws IllegalArgumentException when destinationId is not on the back
    // stack, and nothing here catches it.
    val navBackStackEntry = findNavController().getBackStackEntry(destinationId)
    @Suppress("UNCHECKED_CAST")
    val resultObserver = FragmentNavigationDialogResultObserver(navBackStackEntry, key) { onResult(it as T) }
    navBackStackEntry.lifecycle.addObserver(resultObserver)
    // viewLifecycleOwner throws when the fragment has no view, so this must be called after the
    // view is created.
    viewLifecycleOwner.lifecycle.addObserver(
        FragmentNavigationDialogResultLifecycleObserver(navBackStackEntry, resultObserver)
    )
}
