/*
 * Relays screen-blocking, coin-animation and header-update requests as SharedAction values on one
 * SharedFlow, which observers collect through eventFlow. Each public method logs the call and then
 * hands its action to emitSharedFlowAfterDelay in viewModelScope. The coin and header actions also
 * carry the coin balance that preferences return at the moment of the call.
 */
package com.pribevel.activities

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribevel.dataClasses.HeaderItem
import com.pribevel.enums.ECountAnimAction
import com.pribevel.images.AppPreferences
import com.pribevel.utils.CrashLogger
import com.pribevel.utils.extensions.emitSharedFlowAfterDelay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class BaseActivitySharedViewModel(
    application: Application,
    private val preferencesManager: AppPreferences
) : ViewModel() {

    /**
     * A MutableSharedFlow built with default settings has no replay, so an action emitted while
     * nobody collects eventFlow is never delivered later.
     */
    private val events = MutableSharedFlow<SharedAction>()
    val eventFlow = events.asSharedFlow()

    fun blockScreen(blockScreen: Boolean) {
        CrashLogger.logMessage("${this::class.java.simpleName}-> blockScreen: $blockScreen")
        emitSharedFlowAfterDelay(viewModelScope, events, SharedAction.BlockScreen(blockScreen))
    }

    fun showCoinsAnimation(coinsAmount: Int, countAnimAction: ECountAnimAction) {
        CrashLogger.logMessage("${this::class.java.simpleName}-> showCoinsAnimation: $coinsAmount, $countAnimAction")
        // amount is the requested change and coinsAmount is the balance read now. For example, a
        // call with 50 while preferences hold 1000 emits an action carrying 50 and 1000.
        emitSharedFlowAfterDelay(
            viewModelScope,
            events,
            SharedAction.ShowCoinsAnimation(
                coinsAmount,
                countAnimAction,
                preferencesManager.getCoins()
            )
        )
    }

    fun updateHeader(headerItem: HeaderItem) {
        CrashLogger.logMessage("${this::class.java.simpleName}-> updateHeader: $headerItem")
        emitSharedFlowAfterDelay(
            viewModelScope,
            events,
            SharedAction.UpdateHeader(headerItem, preferencesManager.getCoins())
        )
    }

    /**
     * Observers can match these cases exhaustively in a when, because every subclass is declared
     * here.
     */
    sealed class SharedAction {
        data class ShowCoinsAnimation(
            val amount: Int,
            val countAnimAction: ECountAnimAction,
            val coinsAmount: Int
        ) : SharedAction()
        data class BlockScreen(val isBlocked: Boolean) : SharedAction()
        data class UpdateHeader(val headerItem: HeaderItem, val coinsAmount: Int) : SharedAction()
    }
}
