/*
 * Emits one-shot UI events for a fragment: coins finished animating, a premium offer with its
 * price text, and a failed video reload. Each event goes out through sendChannelAfterDelay, and
 * the fragment collects it from actionFlow.
 */
package com.pribevel.fragments

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.pribevel.enums.ECountAnimAction
import com.pribevel.enums.EIabProduct
import com.pribevel.images.AdFrequencyManager
import com.pribevel.images.AppPreferences
import com.pribevel.utils.extensions.formatFloat2
import com.pribevel.utils.extensions.sendChannelAfterDelay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

class BaseFragmentViewModel(
    application: Application,
    private val actionManager: AdFrequencyManager,
    private val preferencesManager: AppPreferences
) : CountAnimViewModel() {

    /**
     * A default Channel has no buffer, and receiveAsFlow hands each event to a single collector,
     * so each event is consumed once.
     */
    private val actionChannel = Channel<Event>()
    val actionFlow = actionChannel.receiveAsFlow()

    fun animateCoins(animate: Boolean, coins: Int) {
        if (animate) {
            startCountAnim(coins, ECountAnimAction.INCREASE)
        }
        // CoinsAnimated is sent whether or not the count animation was started.
        viewModelScope.sendChannelAfterDelay(actionChannel, Event.CoinsAnimated)
    }

    fun showPremiumDialog() {
        // The offer is sent only when actionManager.isSecondInCycle() is true; otherwise nothing
        // is emitted.
        if (actionManager.isSecondInCycle()) {
            val premiumProduct = EIabProduct.PREMIUM
            // The currency is appended straight after the formatted amount, with no space between
            // them.
            val concatPrice = formatFloat2(
                preferencesManager.getIapPriceAmount(premiumProduct.productId)
            ) + preferencesManager.getIapPriceCurrency(premiumProduct.productId)

            viewModelScope.sendChannelAfterDelay(
                actionChannel,
                Event.ShowPremiumDialog(concatPrice)
            )
        }
    }

    fun showFailToReloadVideoDialog() {
        viewModelScope.sendChannelAfterDelay(actionChannel, Event.ShowFailToReloadVideoDialog)
    }

    sealed class Event {
        object ShowFailToReloadVideoDialog : Event()
        object CoinsAnimated : Event()
        data class ShowPremiumDialog(val price: String) : Event()
    }
}
