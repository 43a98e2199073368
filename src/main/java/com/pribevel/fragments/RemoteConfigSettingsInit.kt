/*
 * Configures a Remote Config settings builder when invoked as a function. The minimum fetch
 * interval comes from RemoteConfigHelper, and the fetch timeout is fixed at 4 seconds.
 */
package com.pribevel.fragments

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.pribevel.appcore.RemoteConfigHelper

/**
 * Applies the fetch settings to the remote config settings builder.
 */
object RemoteConfigSettingsInit: (FirebaseRemoteConfigSettings.Builder) -> Unit {
    override fun invoke(remoteConfigSettings: FirebaseRemoteConfigSettings.Builder) {
        val fetchInterval = RemoteConfigHelper.getFetchIntervalSeconds()
        remoteConfigSettings.setMinimumFetchIntervalInSeconds(fetchInterval)
        remoteConfigSettings.setFetchTimeoutInSeconds(4L)
    }
}
