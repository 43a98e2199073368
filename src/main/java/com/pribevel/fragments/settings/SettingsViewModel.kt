/*
 * load builds the row list and sends it as UpdateRows through a channel that the screen reads via
 * observeState. onSoundsToggle flips the stored preference and returns the new value instead of
 * sending an event. resetGame runs on the IO dispatcher, wrapped between ToggleLoading(true) and
 * ToggleLoading(false). Between them it rewrites the current language's questions and levels and
 * then resets the game time. Both events reach the UI through the same channel.
 */
package com.pribevel.fragments.settings

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribevel.dataClasses.SettingsRowItem
import com.pribevel.db.PribevelDatabase
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EDbTypeCategory
import com.pribevel.enums.ESettingsRowType
import com.pribevel.images.AdFrequencyManager
import com.pribevel.images.AnalyticsLogger
import com.pribevel.images.AppPreferences
import com.pribevel.utils.AppConstants
import com.pribevel.utils.extensions.sendChannelAfterDelay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * The settings rows, the sound switch and the game reset.
 */
class SettingsViewModel(
    application: Application,
    private val preferencesManager: AppPreferences,
    frequencyManager: AdFrequencyManager,
    pribevelDb: PribevelDatabase
) : ViewModel() {

    lateinit var analyticsEventsManager: AnalyticsLogger

    /**
     * Both DAOs are taken once from the database at construction.
     */
    private val questionDao = pribevelDb.questionDao
    private val levelDao = pribevelDb.levelDao

    /**
     * A rendezvous channel: each send suspends until a collector receives it. Through
     * receiveAsFlow, each event goes to one collector only.
     */
    private val eventChannel = Channel<UiEvent>()

    sealed class UiEvent {
        data class UpdateRows(val rows: List<SettingsRowItem>) : UiEvent()
        data class ToggleLoading(val show: Boolean) : UiEvent()
    }

    /**
     * Every call wraps the same channel, so two collectors would split the events between them,
     * not each get all of them.
     */
    fun observeState(): Flow<UiEvent> = eventChannel.receiveAsFlow()

    /**
     * With two supported db types and the LANGUAGE category, the order is SOUNDS, CHANGE_LANGUAGE,
     * STATISTICS, RESET_GAME, ABOUT. With one db type there are four rows and no change row.
     */
    fun getRows(): List<SettingsRowItem> {
        val rows = mutableListOf(
            SettingsRowItem(ESettingsRowType.SOUNDS, R.string.settings_sounds, soundIcon(preferencesManager.isSoundWork()))
        )
        // The language (or country) can only be changed when the game has more than one.
        if (AppConstants.supportedDbTypes.size > 1) {
            // Any category other than LANGUAGE gets CHANGE_DB_TYPE, and the label always comes
            // from the category's changeRes.
            val rowType = if (AppConstants.dbTypeCategory == EDbTypeCategory.LANGUAGE) ESettingsRowType.CHANGE_LANGUAGE else ESettingsRowType.CHANGE_DB_TYPE
            rows.add(SettingsRowItem(rowType, AppConstants.dbTypeCategory.changeRes, 0))
        }
        rows.add(SettingsRowItem(ESettingsRowType.STATISTICS, R.string.statistics, 0))
        rows.add(SettingsRowItem(ESettingsRowType.RESET_GAME, R.string.reset_game_dialog_title, 0))
        rows.add(SettingsRowItem(ESettingsRowType.ABOUT, R.string.about, 0))
        return rows
    }

    fun load() {
        // getRows runs at call time; the extension does the sending inside viewModelScope.
        viewModelScope.sendChannelAfterDelay(eventChannel, UiEvent.UpdateRows(getRows()))
    }

    /**
     * Turns the sound effects off when on and on when off; returns the new state.
     */
    fun onSoundsToggle(): Boolean {
        // If the stored value is true, false is saved and returned. The rows are not sent again,
        // so the caller updates the sound row itself.
        val soundsEnabled = !preferencesManager.isSoundWork()
        preferencesManager.setSoundWork(soundsEnabled)
        return soundsEnabled
    }

    /**
     * Wipes the progress of the current language: every question back to unsolved, level scores
     * and tries cleared, and the game time back to zero. Purchases stay.
     */
    fun resetGame() {
        // The whole reset is one coroutine on the IO dispatcher, so its steps run strictly in
        // order.
        viewModelScope.launch(Dispatchers.IO) {
            // This rendezvous send suspends until the UI takes the event, so no data is touched
            // before loading is shown.
            eventChannel.send(UiEvent.ToggleLoading(true))
            // Only rows of the current db type code are read and written, so other languages keep
            // their progress.
            val dbTypeCode = preferencesManager.getCurrentDbTypeCode()

            val questions = questionDao.getAllQuestions(dbTypeCode)
            // Each question is reset in memory first, and then the whole list is written back in
            // one upsert.
            questions.forEach { it.resetData(false) }
            questionDao.upsertQuestions(questions)

            val levels = levelDao.getAllLevels(dbTypeCode)
            // Score, started flag, last try time and try count are zeroed on every level of this
            // db type.
            levels.forEach {
                it.score = 0
                it.isStarted = false
                it.lastTimeTried = 0L
                it.tryCount = 0
            }
            levelDao.upsertLevels(levels)

            // Runs only after both upserts have returned.
            preferencesManager.resetGameTime()
            // Sent only after all three reset steps have returned.
            eventChannel.send(UiEvent.ToggleLoading(false))
        }
    }

    /**
     * Chooses the icon from the state passed in, so getRows shows whatever isSoundWork reports at
     * build time.
     */
    private fun soundIcon(soundsEnabled: Boolean): Int =
        if (soundsEnabled) R.drawable.ic_sound_on else R.drawable.ic_sound_off
}
