/*
 * Builds the list of supported database types, sorts it by completion and sends it to the fragment
 * through a single-consumer event channel. It also keeps the user's pending selection. The code
 * active when the view model was created is stored separately. On confirm, the selection is saved
 * to preferences and compared with that starting code. A changed code leads to a language update
 * event; an unchanged one leads to a navigate-back event.
 */
package com.pribevel.fragments

import android.app.Application
import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribevel.appcore.LocaleHelper
import com.pribevel.dataClasses.DbTypeItem
import com.pribevel.db.PribevelDatabase
import com.pribevel.db.dao.QuestionDao
import com.pribevel.enums.EDbType
import com.pribevel.enums.getLanguageCodeForDbTypeCode
import com.pribevel.images.AppPreferences
import com.pribevel.items.ListItem
import com.pribevel.utils.FlavorConsts
import com.pribevel.utils.extensions.sendChannelAfterDelay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ChooseDbTypeFragmentViewModel @ViewModelInject constructor(
    private val application: Application,
    private val preferencesManager: AppPreferences,
    pribevelDb: PribevelDatabase,
    @Assisted private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    private val eventChannel = Channel<UiEvent>()
    val events = eventChannel.receiveAsFlow()
    val questionDao: QuestionDao = pribevelDb.questionDao()
    private var currentDbTypeCode = ""
    /**
     * Read only once, at construction, so repeated init calls do not move the baseline that
     * onConfirm compares against.
     */
    private var initialDbTypeCode = preferencesManager.currentDbTypeCode

    fun init() {
        // Defaults to false when the key is absent, which skips the database queries entirely.
        val shouldShowProgress = savedStateHandle.get<Boolean>("shouldShowProgress") ?: false
        // Each init resets the selection to the locale's type, discarding any choice that was not
        // confirmed.
        currentDbTypeCode = LocaleHelper.getCurrentDbTypeCode(application)
        // The DAO queries run on the IO dispatcher, away from the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val supportedDbTypes = ArrayList(FlavorConsts.SUPPORTED_DB_TYPES)
            val items = ArrayList<ListItem>()

            supportedDbTypes.forEach {
                val dbTypeItem = DbTypeItem(
                    it,
                    // Completion percentage is only computed when progress should be shown
                    if (shouldShowProgress) {
                        val completed = questionDao.getTotalSolvedQuestionsCount(it.code) ?: 0
                        val total = questionDao.getTotalQuestionsCount(it.code) ?: 0
                        // Integer percent, truncated. For example, 7 solved out of 30 gives 700 /
                        // 30 = 23. The zero check also avoids dividing by a total of 0.
                        if (completed == 0 || total == 0) 0 else completed * 100 / total
                    } else 0,
                    currentDbTypeCode == it.code
                )
                items.add(ListItem.DbTypeItemRow(dbTypeItem))
            }
            // Highest completion first
            if (items.size > 1) {
                // Compares o2 to o1, giving descending order. The sort is stable, so types with
                // equal percentages (all of them when progress is off) keep their supported order.
                // The casts hold because only DbTypeItemRow entries are added.
                items.sortWith { o1, o2 ->
                    (o2 as ListItem.DbTypeItemRow).dbTypeItem.completePercent compareTo (o1 as ListItem.DbTypeItemRow).dbTypeItem.completePercent
                }
            }
            sendChannelAfterDelay(eventChannel, UiEvent.DbTypesLoaded(items, currentDbTypeCode))
        }
    }

    fun onConfirm() {
        // Written on every confirm, even when the code has not changed.
        preferencesManager.currentDbTypeCode = currentDbTypeCode
        if (currentDbTypeCode != initialDbTypeCode) {
            // The language code is derived from the selected database type code; the fragment
            // reacts by restarting the activity.
            viewModelScope.sendChannelAfterDelay(eventChannel, UiEvent.UpdateLanguage(getLanguageCodeForDbTypeCode(currentDbTypeCode)))
        } else {
            viewModelScope.sendChannelAfterDelay(eventChannel, UiEvent.NavigateBack)
        }
    }

    fun selectDbType(eDbType: EDbType) {
        currentDbTypeCode = eDbType.code
    }

    sealed class UiEvent {
        object NavigateBack : UiEvent()
        data class UpdateLanguage(val languageCode: String) : UiEvent()
        data class DbTypesLoaded(val dbTypes: List<ListItem>, val currentDbTypeCode: String) : UiEvent()
    }
}
