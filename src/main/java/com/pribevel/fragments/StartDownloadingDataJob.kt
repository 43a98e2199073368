/*
 * Runs the splash view model's two start-up loads, remote config initialisation and the Firestore
 * game data download, as async jobs in a caller-supplied scope, then awaits them in turn. Each
 * await is wrapped so that a failure is logged through CrashLogger instead of being thrown.
 * Expected Firebase errors are logged as messages, cancellations carrying a splash exit cause are
 * logged as messages via handleCancellation, and everything else is logged as an error.
 */
package com.pribevel.fragments

import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigServerException
import com.pribevel.utils.CrashLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Cancellations carrying a splash exit cause are expected and only logged as messages.
 */
private fun SplashFragmentViewModel.handleCancellation(e: Exception, errorMsg: String) {
    val scopeName = SplashFragmentViewModel::class.java.simpleName
    // A cancellation whose message equals one of the SplashExitCause strings, such as
    // "viewModelCleared", is expected. A null or any other message is logged together with the
    // exception.
    if (SplashExitCause.isCancellationMessage(e.message)) {
        CrashLogger.logMessage("$scopeName-> $errorMsg: CancellationException: ${e.message}", true)
    } else {
        CrashLogger.logError(e, "$scopeName-> $errorMsg: CancellationException: ${e.message}")
    }
}

/**
 * Starts initializing the remote config and downloading the firestore game data in parallel,
 * then waits for both and logs their failures
 */
internal suspend fun SplashFragmentViewModel.startDownloadingData(scope: CoroutineScope) {
    // Both jobs start before either is awaited, so the two loads overlap, and awaiting remote
    // config first does not delay the start of the download.
    val remoteConfigJob = scope.async {
        initRemoteConfigManager()
    }
    val downloadFirestoreJob = scope.async {
        downloadFirestoreGameData()
    }

    try {
        remoteConfigJob.await()
    } catch (e: Exception) {
        when (e) {
            is FirebaseRemoteConfigClientException,
            is FirebaseRemoteConfigServerException,
            is FirebaseRemoteConfigFetchThrottledException ->
                CrashLogger.logMessage("${scope.javaClass.simpleName}-> startDownloadingData: initRemoteConfigManager: TRY/CATCH ${e.message}", true)
            is CancellationException -> handleCancellation(
                e,
                "startDownloadingData: initRemoteConfigManager",
            )
            else -> CrashLogger.logError(e, "${scope.javaClass.simpleName}-> startDownloadingData: initRemoteConfigManager: TRY/CATCH ${e.message}")
        }
    }

    // The Firestore await still runs when remote config failed, because the first catch swallows
    // every Exception.
    try {
        downloadFirestoreJob.await()
    } catch (e: FirebaseFirestoreException) {
        CrashLogger.logMessage("${scope.javaClass.simpleName}-> startDownloadingData: downloadFirestoreGameData: TRY/CATCH ${e.message}", true)
    } catch (e: Exception) {
        when(e) {
            is CancellationException -> handleCancellation(
                e,
                "startDownloadingData: downloadFirestoreGameData",
            )
            else -> CrashLogger.logError(e, "${scope.javaClass.simpleName}-> startDownloadingData: downloadFirestoreGameData: TRY/CATCH ${e.message}")
        }
    }
}
