/*
 * Builds the rows for the database-type dialog and stores the user's choice. loadDbTypes reads the
 * saved type code and works out each supported type's solved percentage from QuestionDao counts.
 * It marks the current type, sorts by percent and sends AfterInit. selectDbType saves the new code
 * and sends UpdateLanguage with that type's language code. Both events pass through
 * sendChannelAfterDelay into a channel that the fragment reads as stateFlow.
 */
package com.pribevel.dialogs.dbType

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribevel.dataClasses.DbTypeItem
import com.pribevel.db.PribevelDatabase
import com.pribevel.db.dao.QuestionDao
import com.pribevel.enums.EDbType
import com.pribevel.images.AppPreferences
import com.pribevel.items.ListItem
import com.pribevel.utils.AppConstants
import com.pribevel.utils.extensions.sendChannelAfterDelay
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class ChangeDbTypeDialogViewModel @Inject constructor(
    application: Application,
    private val preferencesManager: AppPreferences,
    pribevelDb: PribevelDatabase,
) : ViewModel() {

    //channels
    private val eventChannel = Channel<ViewState>()
    /**
     * Exposes the channel as a flow, so each state is consumed once.
     */
    val stateFlow = eventChannel.receiveAsFlow()

    val questionDao: QuestionDao = pribevelDb.questionDao()

    fun loadDbTypes() {
        // The Default dispatcher keeps the DAO count queries off the main thread.
        viewModelScope.launch(Dispatchers.Default) {
            val list = ArrayList<ListItem>()
            val currentDbTypeCode = preferencesManager.getCurrentDbTypeCode()
            val dbTypes = ArrayList(AppConstants.supportedDbTypes)
            for (i in dbTypes.indices) {
                val dbType = dbTypes[i]
                // A null count from the DAO is treated as 0.
                val completeCount = questionDao.getTotalSolvedQuestionsCount(dbType.code) ?: 0
                val totalCount = questionDao.getTotalQuestionsCount(dbType.code) ?: 0

                var completePercent = 0
                // Both zero checks skip the division, so the percent stays 0. Integer division
                // truncates, so 2 solved of 3 gives 66.
                if (completeCount != 0 && totalCount != 0) completePercent = completeCount * 100 / totalCount
                val itemIsSelected = currentDbTypeCode == dbType.code
                list.add(ListItem.DbTypeItemRow(DbTypeItem(dbType, completePercent, itemIsSelected)))
            }
            if (list.size > 1)
                // sortWith is stable, so types with equal percents keep their order from
                // supportedDbTypes.
                list.sortWith(PercentComparator())
            sendChannelAfterDelay(eventChannel, ViewState.AfterInit(list))
        }
    }

    fun selectDbType(eDbType: EDbType) {
        // The code is saved before the event goes out, so it is stored before the fragment closes
        // the app.
        preferencesManager.setCurrentDbTypeCode(eDbType.code)
        viewModelScope.sendChannelAfterDelay(eventChannel, ViewState.UpdateLanguage(eDbType.languageCode))
    }

    // Sorts by completion percent, highest first
    private class PercentComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // Swapping the arguments to (o2, o1) gives descending order, so 80 sorts before 40.
            // The casts rely on every item being a DbTypeItemRow, which is all loadDbTypes adds.
            return compareValues((o2 as ListItem.DbTypeItemRow).dbTypeItem.completePercent, (o1 as ListItem.DbTypeItemRow).dbTypeItem.completePercent)
        }
    }

    /**
     * AfterInit carries the sorted rows, and UpdateLanguage carries the language code to apply.
     */
    sealed class ViewState {
        data class AfterInit(val dbTypes: List<ListItem>) : ViewState()
        data class UpdateLanguage(val languageCode: String) : ViewState()
    }
}
