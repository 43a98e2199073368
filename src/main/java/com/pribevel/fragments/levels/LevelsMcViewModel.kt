/*
 * Backs a screen that lists one topic's levels as open or locked rows and turns taps into one-shot
 * UI events. init reads the levels and the topic score from the database on the IO dispatcher,
 * builds the rows, keeps them in levels and emits AfterInit. A tap on an open level emits
 * InitGameData or ShowRetryDialog, and the UI is expected to call back with onInitGameDataSuccess
 * or onRetryDialogDismissed. A tap on a locked level stores selectedLevel and emits
 * ShowUnlockLevelDialog, so onDialogConfirmed can only emit PurchaseLockedLevel after such a tap.
 */
package com.pribevel.fragments.levels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.pribevel.appcore.RemoteConfigHelper
import com.pribevel.dataClasses.LevelMcLockItem
import com.pribevel.dataClasses.LevelMcOpenItem
import com.pribevel.db.PribevelDatabase
import com.pribevel.db.models.LevelModel
import com.pribevel.enums.EAlertDialogType
import com.pribevel.enums.EIabProduct
import com.pribevel.items.ListItem
import com.pribevel.utils.TimeFormatter
import com.pribevel.utils.extensions.formatFloat2
import com.pribevel.utils.extensions.sendChannelAfterDelay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * topicId and levelDao, used throughout, are not declared here and come from BaseLevelViewModel.
 */
class LevelsMcViewModel(
    private val preferencesManager: com.pribevel.images.AppPreferences,
    private var analyticsEventsManager: com.pribevel.images.AnalyticsLogger,
    private val soundManager: com.pribevel.images.SoundManager,
    pribevelDb: PribevelDatabase,
    savedStateHandle: SavedStateHandle
) : BaseLevelViewModel(
    preferencesManager = preferencesManager,
    savedStateHandle = savedStateHandle,
    pribevelDb = pribevelDb
) {

    // ==================== UI Events ====================
    sealed class UiEvent {
        /**
         * The list includes the trailing Footer row that init always appends.
         */
        data class AfterInit(val data: List<ListItem>) : UiEvent()
        /**
         * timeRemaining is in milliseconds and is always positive when emitted, because the dialog
         * is only chosen when the elapsed time is below the wait.
         */
        data class ShowRetryDialog(val topicId: Int, val levelNum: Int, val timeRemaining: Long) : UiEvent()
        data class ShowUnlockLevelDialog(val price: String, val levelNum: Int) : UiEvent()
        /**
         * Every emitter in this class passes false for shouldShowInterstitial.
         */
        data class InitGameData(val levelModel: LevelModel, val shouldShowInterstitial: Boolean) : UiEvent()
        data class NavigateToQuestions(
            val topicId: Int,
            val levelNum: Int,
            val shouldShowInterstitial: Boolean
        ) : UiEvent()
        data class PurchaseLockedLevel(val levelModel: LevelModel) : UiEvent()
        data class UpdatePremiumInRecycler(val isPremium: Boolean) : UiEvent()
    }

    /**
     * Set only by onLockedLevelClicked and never cleared, so a later UNLOCK_LEVEL confirmation
     * acts on the most recently tapped locked level. It stays null until the first locked tap.
     */
    private var selectedLevel: LevelModel? = null

    /** The rows last built by init, so an adapter made again for a new view starts with them. */
    var levels: List<ListItem> = emptyList()
        private set
    /**
     * A default Channel is rendezvous, so each send suspends until the UI collects it.
     * receiveAsFlow hands each event to a single collector and does not replay it to later
     * collectors.
     */
    private val _uiEvents = Channel<UiEvent>()
    val uiEvents: Flow<UiEvent> = _uiEvents.receiveAsFlow()



    /**
     * Tracks level view for analytics.
     * Tracks level 1 and every 5th level.
     */
    private fun trackLevelView(levelNum: Int) {
        // Logs level 1 and multiples of five, for example 1, 5, 10 and 15, but not 2 to 4. A
        // levelNum of 0 also passes because 0 % 5 == 0.
        if (levelNum == 1 || levelNum % 5 == 0) {
            analyticsEventsManager.logLevelNumOpen(levelNum, topicId)
        }
    }

    /**
     * Checks if user can retry immediately or must wait.
     * @return Pair(canRetryNow: Boolean, timeRemainingMillis: Long)
     */
    private fun checkRetryAllowed(
        lastTimeTried: Long,
        scorePercent: Int,
        isPurchasedLevel: Boolean
    ): Pair<Boolean, Long> {
        // Milliseconds since the last attempt, compared below against the remotely configured
        // wait.
        val currentDiff = System.currentTimeMillis() - lastTimeTried
        val waitingTimeString =
            RemoteConfigHelper.getWaitingMinsBetweenLevels()
        val timeToWaitMillis = TimeFormatter.toMillis(waitingTimeString)

        // Any one condition allows an immediate retry. For example, with a 30-minute wait, a try
        // 10 minutes ago, a score of 80, no premium and no purchase, the result is false with 20
        // minutes (1,200,000 ms) left.
        val canTryNow = currentDiff >= timeToWaitMillis ||
                scorePercent == 100 ||
                preferencesManager.isPremium ||
                isPurchasedLevel

        // This goes negative once the wait has passed, but callers only use it when canTryNow is
        // false.
        val timeToWait = timeToWaitMillis - currentDiff

        return Pair(canTryNow, timeToWait)
    }

    /**
     * Builds the unlock price text from the stored IAP amount and currency.
     */
    private fun getUnlockPrice(): String {
        val product = EIabProduct.OPEN_LOCKED_LEVEL
        // The formatted amount and the currency are concatenated with no separator between them.
        return formatFloat2(preferencesManager.getIapPriceAmount(product.productId)) +
                preferencesManager.getIapPriceCurrency(product.productId)
    }

    // ==================== PUBLIC API ====================

    /**
     * Called when InitGameData completes.
     * - Tracks analytics
     * - Marks level as started in the database
     * - Emits NavigateToQuestions
     */
    fun onInitGameDataSuccess(
        levelModel: LevelModel,
        shouldShowInterstitial: Boolean
    ) {
        trackLevelView(levelModel.levelNum)

        // Only a level not yet started logs the start event and gets marked in the database, so
        // later replays skip both.
        if (!levelModel.isStarted) {
            analyticsEventsManager.logLevelStart(topicId, levelModel.levelNum)

            // The write is launched and not awaited, so NavigateToQuestions below is emitted
            // without waiting for the database update.
            viewModelScope.launch(Dispatchers.IO) {
                levelDao.markLevelStarted(
                    preferencesManager.currentDbTypeCode,
                    levelModel.levelNum,
                    topicId
                )
            }
        }

        viewModelScope.sendChannelAfterDelay(
            channel = _uiEvents,
            event = UiEvent.NavigateToQuestions(
                topicId = topicId,
                levelNum = levelModel.levelNum,
                shouldShowInterstitial = shouldShowInterstitial
            ),
        )
    }

    /**
     * Handles click on a locked level.
     * Shows unlock dialog with the current IAP price.
     */
    fun onLockedLevelClicked(levelModel: LevelModel){
        soundManager.playSound("locked")

        analyticsEventsManager.logLevelLockedClicked(levelModel.levelNum, topicId)

        val price = getUnlockPrice()


        // Kept for onDialogConfirmed, which has only the dialog type and no level.
        selectedLevel = levelModel

        viewModelScope.sendChannelAfterDelay(
            channel = _uiEvents,
            event = UiEvent.ShowUnlockLevelDialog(
                price = price,
                levelNum = levelModel.levelNum
            )
        )
    }

    /**
     * Emits InitGameData for the given level.
     */
     fun openLevel(levelModel: LevelModel) {
        // Unlike onLevelClicked, this skips the retry-wait check and always emits InitGameData.
        viewModelScope.sendChannelAfterDelay(
            channel = _uiEvents,
            event = UiEvent.InitGameData(levelModel, false),
        )
    }
    /**
     * Handles click on an unlocked level.
     *
     * Flow:
     * - Play click sound
     * - If eligible to retry now → emit InitGameData immediately.
     * - Otherwise → emit ShowRetryDialog with the remaining time.
     */
    fun onLevelClicked(levelModel: LevelModel) {
        soundManager.playSound("click")
        // The first value decides which event is sent, and the second is only used by the retry
        // dialog.
        val (canTryNow, timeRemaining) =
            checkRetryAllowed(levelModel.lastTimeTried,levelModel.scoreAsPercent , levelModel.isPurchased)

        if (canTryNow) {
            // Start game immediately
            viewModelScope.sendChannelAfterDelay(
                channel = _uiEvents,
                event = UiEvent.InitGameData(levelModel, false),
            )
        } else {
            // Show retry countdown dialog
            viewModelScope.sendChannelAfterDelay(
                channel = _uiEvents,
                event = UiEvent.ShowRetryDialog(
                    topicId = topicId,
                    levelNum = levelModel.levelNum,
                    timeRemaining = timeRemaining,
                )
            )
        }
    }
    fun onLevelTapped(levelModel: LevelModel) {
        // Behaves exactly like onLevelClicked, including the click sound.
        onLevelClicked(levelModel)
    }




    fun onRetryDialogDismissed(shouldRetry: Boolean, levelNum: Int) {
        if (shouldRetry) {
            // The level is read again from the database instead of reusing the row's model, so
            // InitGameData carries current state. If no row is found nothing is emitted, and
            // shouldRetry false does nothing.
            viewModelScope.launch(Dispatchers.IO) {
                val levelModel = levelDao.getLevel(
                    preferencesManager.currentDbTypeCode,
                    topicId,
                    levelNum,
                )
                levelModel?.let {
                    sendChannelAfterDelay(
                        channel = _uiEvents,
                        event = UiEvent.InitGameData(levelModel, false),
                    )
                }
            }
        }
    }

    fun init() {
        // topicId and the database type code are read on the calling thread before the work moves
        // to the IO dispatcher.
        val topicIdLocal = topicId
        val dbTypeCode = preferencesManager.currentDbTypeCode
        val listItems = ArrayList<ListItem>()

        viewModelScope.launch(Dispatchers.IO) {
            // Load the topic's levels and the user's total score
            val levels = levelDao.getLevels(dbTypeCode, topicIdLocal)
            // A null score, such as when the topic has no score yet, is treated as 0.
            val topicScore = levelDao.getTopicScore(dbTypeCode, topicIdLocal) ?: 0
            var totalNumberOfQuestions = 0

            for (levelModel in levels) {
                // The question total comes from level 1 and is reused for every later row. Rows
                // listed before level 1 are checked with a total of 0, so the outcome depends on
                // the order getLevels returns.
                if (levelModel.levelNum == 1) {
                    totalNumberOfQuestions = levelModel.totalNumberOfQuestions
                }
                if (levelModel.isLevelMcUnlocked(topicScore, totalNumberOfQuestions)) {
                    val levelMcOpenItem = LevelMcOpenItem(
                        levelModel = levelModel,
                        levelNum = levelModel.levelNum
                    )
                    listItems.add(ListItem.LevelOpenListItem(levelMcOpenItem))
                } else {
                    // The number of points still missing. For example, a threshold of 50 with a
                    // topic score of 35 gives 15.
                    val scoreToUnlock = levelModel.getScoreToUnlock(totalNumberOfQuestions) - topicScore
                    val levelMcLockItem = LevelMcLockItem(
                        levelModel = levelModel,
                        levelNum = levelModel.levelNum,
                        scoreToUnlock = scoreToUnlock
                    )
                    listItems.add(ListItem.LevelLockListItem(levelMcLockItem))
                }
            }

            // Always appended, so an empty level list still yields a single Footer row.
            listItems.add(ListItem.Footer)
            // The qualifier is needed because the local val levels above shadows the property.
            this@LevelsMcViewModel.levels = listItems
            sendChannelAfterDelay(
                channel = _uiEvents,
                event = UiEvent.AfterInit(listItems),
            )
        }
    }


    fun onInitGameDataFailure() {
    }

    // ==================== Dialog Button Handling ====================

    fun onDialogConfirmed(dialogType: EAlertDialogType) {
        // Only UNLOCK_LEVEL is acted on, and every other dialog type is ignored.
        when (dialogType) {
            EAlertDialogType.UNLOCK_LEVEL -> {
                selectedLevel?.let { levelModel ->
                    viewModelScope.sendChannelAfterDelay(
                        channel = _uiEvents,
                        event = UiEvent.PurchaseLockedLevel(levelModel),
                    )
                }
            }
            else ->{

            }
        }
    }


    fun onPremiumStatusChanged() {
        // Reads the current stored premium flag at call time, so the recycler gets whatever value
        // is saved then.
        val isPremium = preferencesManager.isPremium

        viewModelScope.sendChannelAfterDelay(
            channel = _uiEvents,
            event = UiEvent.UpdatePremiumInRecycler(isPremium),
        )
    }

}
