/*
 * Builds the level list for one topic and records level analytics. init loads the topic type, its
 * levels and the solved-question counts on the IO dispatcher, turns each level into an open or
 * locked list item, appends a footer, and delivers the list as a NotifyRecycler event through
 * levelsEvents. The click handlers log analytics, and opening a level not yet started also marks
 * it started in the database. The ready flag is only set and read by callers.
 */
package com.pribevel.fragments.levels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.pribevel.dataClasses.LevelLockItem
import com.pribevel.dataClasses.LevelOpenItem
import com.pribevel.db.PribevelDatabase
import com.pribevel.db.models.LevelModel
import com.pribevel.enums.EIabProduct
import com.pribevel.images.AnalyticsLogger
import com.pribevel.images.AppPreferences
import com.pribevel.items.ListItem
import com.pribevel.utils.CrashLogger
import com.pribevel.utils.extensions.emitSharedFlowAfterDelay
import com.pribevel.utils.extensions.formatFloat2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class LevelsViewModel(
    pribevelDb: PribevelDatabase,
    savedStateHandle: SavedStateHandle,
    private val preferencesManager: AppPreferences,
    private val analyticsEventsManager: AnalyticsLogger,
) : BaseLevelViewModel(preferencesManager, savedStateHandle, pribevelDb) {

    /**
     * Kept apart from the base class channel, so list updates and navigation events are collected
     * through different flows.
     */
    private val _events = Channel<LevelsViewModel.ViewModelEvent>()
    val levelsEvents = _events.receiveAsFlow()
    var topicType = -1
    var currentLevel: LevelModel? = null
    private var ready = true

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    fun isReady(): Boolean {
        return ready
    }

    /**
     * Recomputed on each read from stored price data: the formatted amount followed directly by
     * the currency text, with no separator.
     */
    val lockedLevelPrice get() = run {
        val iap = EIabProduct.OPEN_LOCKED_LEVEL
        preferencesManager.getIapPriceAmount(iap.productId).formatFloat2() +
                preferencesManager.getIapPriceCurrency(iap.productId)
    }

    // Only the first level and every fifth level are reported
    private fun logLevelShown(levelNum: Int) {
        // Levels 1, 5, 10 and so on are logged while 7 is not; 0 also passes the modulo test.
        if (levelNum == 1 || levelNum % 5 == 0) {
            analyticsEventsManager.logLevelNumOpen(levelNum, topicId)
        }
    }

    fun onOpenLevelClicked(levelModel: LevelModel) {
        // Only a level not yet marked started logs a start and has its started flag written; later
        // opens skip both.
        if (levelModel.isStarted.not()) {
            analyticsEventsManager.logLevelStart(levelModel.topicId, levelModel.levelNum)
            viewModelScope.launch {
                levelDao.markLevelStarted(
                    preferencesManager.currentDbTypeCode,
                    levelModel.levelNum,
                    levelModel.topicId
                )
            }
        }
        analyticsEventsManager.logLevelOpen(levelModel.levelNum, topicId)
        logLevelShown(levelModel.levelNum)
    }

    fun onLockedLevelClicked(levelNum: Int) {
        analyticsEventsManager.logLevelLockedClicked(levelNum, topicId)
    }

    fun init() {
        CrashLogger.logMessage("LevelsViewModel-> init")
        val list = mutableListOf<ListItem>()

        // Topic id and database type are captured before launching, so the background work uses
        // the values current at this call.
        val currentTopic = topicId
        val currentDbType = preferencesManager.currentDbTypeCode

        viewModelScope.launch(Dispatchers.IO) {
            // -1 when the topic has no stored type.
            topicType = topicDao.getTopicType(currentTopic, currentDbType) ?: -1
            val levelsLoaded = levelDao.getLevels(currentDbType, currentTopic)
            val solvedQsNumOnTopic = questionDao.getTopicSolvedQuestionsCount(currentDbType, currentTopic) ?: 0
            var levelOneQNum = 0

            // levelOneQNum is set only when level 1 is reached, so any level visited before it is
            // checked with 0.
            levelsLoaded.forEach {
                if (it.levelNum == 1) {
                    levelOneQNum = it.totalNumberOfQuestions
                }
                // Unlocking depends on questions solved across the whole topic, while an open item
                // also shows the solved count within its own level.
                if (it.isLevelUnlocked(solvedQsNumOnTopic, levelOneQNum)) {
                    val levelSolved = questionDao.getSolvedCountInLevel(
                        currentDbType,
                        currentTopic,
                        it.levelNum
                    ) ?: 0

                    LevelOpenItem(
                        it,
                        it.levelNum,
                        levelSolved,
                        it.totalNumberOfQuestions
                    ).also { levelItem ->
                        list.add(ListItem.LevelOpen(levelItem))
                    }
                } else {
                    // Example: if the level needs 30 solved questions and 12 are solved across the
                    // topic, the locked item shows 18.
                    val remainingSolvedQuestionsNumToUnlock =
                        it.getNumOfQuestionsToUnlock(levelOneQNum) - solvedQsNumOnTopic

                    LevelLockItem(
                        it,
                        it.levelNum,
                        remainingSolvedQuestionsNumToUnlock,
                    ).also { levelItem ->
                        list.add(ListItem.LevelLock(levelItem))
                    }
                }
            }
            // The footer is always the last item, even when no levels load.
            list.add(ListItem.Footer)
            emitSharedFlowAfterDelay(
                _events,
                ViewModelEvent.NotifyRecycler(list)
            )

        }
    }

    //
    // Internal classes
    //

    sealed class ViewModelEvent {
        object EmptyEvent : ViewModelEvent()

        data class NotifyRecycler(
            val data: List<ListItem>
        ) : ViewModelEvent()
    }

}
