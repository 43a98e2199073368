/*
 * Builds the About screen's list of header and row items and hands it to the fragment as events
 * through one channel. loadAboutItems sends the finished list, then starts a background fetch of
 * the Firebase Messaging token. When that fetch succeeds, the token is stored in firebaseToken and
 * sent as a separate update event. The fragment reads firebaseToken directly when sharing it. The
 * field holds an empty string until a fetch succeeds.
 */
package com.pribevel.fragments.settings

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.messaging.FirebaseMessaging
import com.pribevel.dataClasses.AboutHeaderItem
import com.pribevel.dataClasses.AboutRowItem
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EAboutRowType
import com.pribevel.images.AnalyticsLogger
import com.pribevel.images.AppPreferences
import com.pribevel.items.ListItem
import com.pribevel.utils.AppConstants
import com.pribevel.utils.CrashLogger
import com.pribevel.utils.extensions.sendChannelAfterDelay
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class AboutViewModel(
    application: Application,
    private val preferencesManager: AppPreferences
) : ViewModel() {
    @Inject
    lateinit var analyticsEventsManager: AnalyticsLogger

    /**
     * A default Channel has no buffer, so each send suspends until the fragment's collector
     * receives the event.
     */
    private val eventChannel = Channel<Event>()
    /**
     * receiveAsFlow hands each event to one collector only, and nothing is replayed to a later
     * collector.
     */
    val events = eventChannel.receiveAsFlow()

    /**
     * Reads preferences on every access, so it always reflects the currently stored URL.
     */
    val privacyPolicyUrl
        get() = preferencesManager.getPrivacyPolicyUrl()

    var firebaseToken: String = ""

    private fun fetchFirebaseToken() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Suspends until the Firebase Messaging token task completes. A failed fetch (no
                // network or no platform services) is logged and the token row stays empty.
                firebaseToken = FirebaseMessaging.getInstance().token.await()
                CrashLogger.logMessage(
                    "${javaClass.simpleName}" +
                            "-> getFirebaseToken: firebaseToken: $firebaseToken"
                )
                // Reached only when await returned a token. On failure the catch block logs it and
                // no update event is sent.
                viewModelScope.sendChannelAfterDelay(
                    eventChannel, Event.UpdateFirebaseToken(firebaseToken)
                )
            } catch (e: Exception) {
                CrashLogger.logError(e, "${javaClass.simpleName}-> getFirebaseToken ERROR: ${e.message}")
            }
        }
    }

    /**
     * Rows follow their headers in a fixed order. With two credits the list holds 11 items: three
     * header and row pairs, a credits header with two rows, and a write-us pair. With no credits
     * it holds 8 items.
     */
    fun loadAboutItems(versionText: String) {

        val list = ArrayList<ListItem>()
        // app name
        list.add(ListItem.AboutHeader(AboutHeaderItem(R.string.app_name)))
        list.add(ListItem.AboutRow(AboutRowItem(EAboutRowType.APP_VERSION, versionText)))
        // privacy policy
        val privacyPolicyUrl = preferencesManager.getPrivacyPolicyUrl()
        list.add(ListItem.AboutHeader(AboutHeaderItem(R.string.privacy_policy)))
        // The URL is passed as both the displayed text and the link.
        list.add(
            ListItem.AboutRow(
                AboutRowItem(
                    EAboutRowType.PRIVACY_POLICY, privacyPolicyUrl, privacyPolicyUrl
                )
            )
        )
        // firebase token
        list.add(ListItem.AboutHeader(AboutHeaderItem(R.string.token)))
        // Created without text; the token is filled in later by the UpdateFirebaseToken event.
        list.add(ListItem.AboutRow(AboutRowItem(EAboutRowType.FIREBASE_TOKEN)))
        // credits
        val credits = AppConstants.credits
        // With an empty credits list, the credits header is left out entirely.
        if (credits.isNotEmpty()) {
            list.add(ListItem.AboutHeader(AboutHeaderItem(R.string.credits)))
            for (credit in credits) {
                list.add(
                    ListItem.AboutRow(
                        AboutRowItem(
                            EAboutRowType.CREDIT,
                            credit.text,
                            credit.link
                        )
                    )
                )
            }
        }
        // email
        list.add(ListItem.AboutHeader(AboutHeaderItem(R.string.write_us)))
        list.add(ListItem.AboutRow(AboutRowItem(EAboutRowType.WRITE_US, "office@company.example")))

        // Each call sends a freshly built list and starts another token fetch.
        viewModelScope.sendChannelAfterDelay(eventChannel, Event.AfterInit(list))
        fetchFirebaseToken()
    }

    /**
     * Closed set of events, so the fragment's when over the two subclasses covers every case.
     */
    sealed class Event {
        data class AfterInit(val about: List<ListItem>) : Event()
        data class UpdateFirebaseToken(val firebaseToken: String) : Event()
    }
}
