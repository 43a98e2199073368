/*
 * View model of the event dialog; its one action plays the "click" sound through SoundManager when
 * continue is pressed.
 */
package com.pribevel.dialogs.eventDialog

import android.app.Application
import androidx.lifecycle.ViewModel
import com.pribevel.images.SoundManager
import com.pribevel.managers.adsManager.AdsManager

class EventDialogViewModel(
    application: Application,
    private val adsManager: AdsManager,
    private val soundManager: SoundManager
) : ViewModel() {

    fun onContinueClicked() {
        soundManager.playSound("click")
    }
}
