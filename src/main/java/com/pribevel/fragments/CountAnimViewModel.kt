/*
 * Gives subclass view models three protected helpers that forward screen blocking, coin count
 * animations and market opening to AnimationEventBus. Each helper passes viewModelScope, which is
 * cancelled when the view model is cleared.
 */
package com.pribevel.fragments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribevel.appcore.AnimationEventBus
import com.pribevel.enums.ECountAnimAction

/**
 * Base view model that drives the count animation through [AnimationEventBus].
 */
abstract class CountAnimViewModel: ViewModel() {

    protected fun blockScreen(shouldBlock: Boolean) {
        AnimationEventBus.blockScreen(viewModelScope, shouldBlock)
    }

    protected fun startCountAnim(count: Int, eCountAnimAction: ECountAnimAction) {
        AnimationEventBus.showCoinsAnimation(viewModelScope, count, eCountAnimAction)
    }

    protected fun openMarket() {
        AnimationEventBus.openMarket(viewModelScope)
    }
}
