/*
 * Builds the topics list and turns user taps into one-shot UI events for the fragment. The
 * fragment calls init to get an InitRecycler event, then an AfterInit event carrying lock and
 * progress data for every topic in the current database type. Taps on open topics lead to
 * navigation events. Taps on locked topics store the topic and ask for an unlock dialog. A
 * confirmed dialog then raises a purchase event for that stored topic, so onTopicLocked must run
 * before onDialogResult can do anything.
 */
package com.pribevel.fragments.topics

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import androidx.navigation.NavDestination
import com.pribevel.dataClasses.TopicLockItem
import com.pribevel.dataClasses.TopicOpenItem
import com.pribevel.db.PribevelDatabase
import com.pribevel.db.models.TopicModel
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EAlertDialogType
import com.pribevel.enums.EIabProduct
import com.pribevel.enums.ETopicType
import com.pribevel.images.AnalyticsLogger
import com.pribevel.images.AppPreferences
import com.pribevel.images.ImagesManager
import com.pribevel.images.SoundManager
import com.pribevel.items.ListItem
import com.pribevel.utils.extensions.formatFloat2
import com.pribevel.utils.extensions.getTopicTitle
import com.pribevel.utils.extensions.sendChannelAfterDelay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class TopicsViewModel(
    pribevelDb: PribevelDatabase,
    private val analyticsEventsManager: AnalyticsLogger,
    private val preferencesManager: AppPreferences,
    private val soundManager: SoundManager,
    private val imagesManager: ImagesManager
) : ViewModel() {

    /**
     * Each subclass is a single instruction to the fragment, sent once through the channel below
     * rather than kept as screen state.
     */
    sealed class UiEvent {
        data class Navigate(val action: NavDirections) : UiEvent()

        class NavigateToDestinationEvent(val destination: Int) : UiEvent()
        data class ShowUnlockTopicDialog(val topicTitle: String, val price: String) : UiEvent()
        data class InitRecycler(val dbTypeCode: String) : UiEvent()
        data class AfterInit(val data: List<ListItem>) : UiEvent()
        data class PurchaseTopic(val topicModel: TopicModel) : UiEvent()
        object DismissEvent : UiEvent()
    }

    /**
     * A default Channel is a rendezvous channel, so a send waits until the fragment collects.
     * receiveAsFlow hands each event to only one collector.
     */
    private val eventChannel = Channel<UiEvent>()
    val events: Flow<UiEvent> = eventChannel.receiveAsFlow()
    val topicDao = pribevelDb.topicDao
    val levelDao = pribevelDb.levelDao
    val questionDao = pribevelDb.questionDao
    /**
     * Holds the last locked topic tapped in onTopicLocked, so a later UNLOCK_TOPIC dialog result
     * knows which topic to buy.
     */
    private var selectedLockedTopic: TopicModel? = null

    fun init() {

        // Sent before the IO work starts, so the fragment can prepare its list before the
        // AfterInit data arrives.
        viewModelScope.sendChannelAfterDelay(eventChannel, UiEvent.InitRecycler(preferencesManager.getCurrentDbTypeCode()))

        viewModelScope.launch(Dispatchers.IO) {
            val dbTypeCode = preferencesManager.getCurrentDbTypeCode()

            val solvedQuestions = questionDao.getTotalSolvedQuestionsCount(dbTypeCode) ?: 0
            val solvedLevels = levelDao.getGameScore(dbTypeCode) ?: 0
            // Progress is global across topics. For example, 30 solved questions plus 5 solved
            // levels give 35, and that total is compared with each topic's minSolvedToOpen.
            val solvedCounter = solvedQuestions + solvedLevels
            // Formatted once here and shared by every locked item.
            val unlockPriceFormatted = formatUnlockPrice()
            val items = mutableListOf<ListItem>()
            topicDao.getTopics(dbTypeCode)
                .forEach { topic ->
                    val topicSolvedCounter = questionDao.getTopicSolvedQuestionsCount(dbTypeCode, topic.topicId) ?: 0

                    // A purchased topic is always shown open. Otherwise a topic is locked by its
                    // flag, or by having fewer solved items than its threshold. With 35 solved and
                    // a threshold of 50, the topic is locked.
                    val shouldShowAsLocked = !topic.isPurchased && (topic.isLocked || solvedCounter < topic.minSolvedToOpen)

                    if (shouldShowAsLocked) {
                        // In that example 15 more are needed. If only the flag locks the topic,
                        // this value can be zero or negative.
                        val neededSolved = topic.minSolvedToOpen - solvedCounter
                        items.add(
                            ListItem.TopicLock(
                                TopicLockItem(
                                    topic = topic,
                                    questionsToOpen = neededSolved,
                                    unlockTopicPrice = unlockPriceFormatted,
                                    questionsCount = topicSolvedCounter,
                                    isLocked = topic.isLocked
                                )
                            )
                        )
                    } else {
                        // The total adds question and level counts, while the solved value beside
                        // it counts only solved questions in this topic.
                        val topicLevelItemsCounter = (questionDao.getTopicQuestionsCount(dbTypeCode, topic.topicId) ?: 0) +
                                (levelDao.countLevelsInTopic(dbTypeCode, topic.topicId) ?: 0)

                        items.add(
                            ListItem.TopicOpen(
                                TopicOpenItem(
                                    topic = topic,
                                    totalQuestionsInTopic = topicLevelItemsCounter,
                                    totalSolvedQuestionsInTopic = topicSolvedCounter
                                )
                            )
                        )
                    }
                }

            // The footer is always last, after every topic row.
            items.add(ListItem.Footer)

            // Called on the launched coroutine's own scope, so the send runs from the IO
            // coroutine.
            sendChannelAfterDelay(eventChannel, UiEvent.AfterInit(items))
        }
    }

    /**
     * The price amount is formatted by formatFloat2, and the currency symbol is appended with no
     * space between them.
     */
    private fun formatUnlockPrice(): String {
        val product = EIabProduct.OPEN_LOCKED_TOPIC
        val unlockPrice = preferencesManager.getIapPriceAmount(product.productId)
        val currencySymbol = preferencesManager.getIapPriceCurrency(product.productId)
        return "${unlockPrice.formatFloat2()}$currencySymbol"
    }

    fun navigateFromTopics(currentDestination: NavDestination?) {
        // With no current destination the fragment is sent to the main fragment. Otherwise only a
        // dismiss event is sent.
        if (currentDestination == null) {
            viewModelScope.sendChannelAfterDelay(eventChannel, UiEvent.NavigateToDestinationEvent(R.id.mainFragment))
        } else {
            viewModelScope.sendChannelAfterDelay(eventChannel, UiEvent.DismissEvent)
        }
    }

    fun onDialogResult(dialogType: EAlertDialogType) {
        // Results from other dialog types are ignored. Nothing is sent if no locked topic has been
        // tapped yet.
        if (dialogType == EAlertDialogType.UNLOCK_TOPIC) {
            selectedLockedTopic?.let { topicModel ->
                viewModelScope.sendChannelAfterDelay(eventChannel, UiEvent.PurchaseTopic(topicModel))
            }
        }
    }


    /**
     * Delegates directly, so item clicks and open clicks share one path.
     */
    fun onTopicItemClicked(topicModel: TopicModel) {
        onTopicOpenClicked(topicModel)
    }

    fun onTopicLocked(topicModel: TopicModel) {
        soundManager.playSound("locked")
        analyticsEventsManager.logTopicLockedClicked(topicModel.topicId)
        selectedLockedTopic = topicModel

        // The price is read again here, so the dialog shows the currently stored product price.
        viewModelScope.sendChannelAfterDelay(
            eventChannel,
            UiEvent.ShowUnlockTopicDialog(
                topicTitle = topicModel.getTopicTitle(),
                price = formatUnlockPrice()
            )
        )
    }

    fun onTopicOpenClicked(topicModel: TopicModel) {
        soundManager.playSound("click")

        // The first entry is marked in a separate coroutine. The navigation event below does not
        // wait for it to finish.
        if (!topicModel.isStarted) {
            analyticsEventsManager.logTopicStart(topicModel.topicId)
            viewModelScope.launch {
                imagesManager.onEnteredTopicForFirstTime(topicModel.topicId)
                val dbTypeCode = preferencesManager.getCurrentDbTypeCode()
                topicDao.markTopicStarted(dbTypeCode, topicModel.topicId)
            }
        }
        analyticsEventsManager.logTopicOpen(topicModel.topicId)

        val topicId = topicModel.topicId
        val topicTitle = topicModel.getTopicTitle()
        // Normal and FTD topics share the standard levels screen, and MC topics use the
        // multiple-choice screen. Any other type returns with no navigation, although the open has
        // already been logged above.
        val action = when (topicModel.topicType) {
            ETopicType.TYPE_NORMAL ->
                TopicsFragmentDirections.actionTopicsFragmentToLevelsFragment(topicId = topicId, topicTitle = topicTitle)

            ETopicType.TYPE_FTD ->
                TopicsFragmentDirections.actionTopicsFragmentToLevelsFragment(topicId = topicId, topicTitle = topicTitle)

            ETopicType.TYPE_MC ->
                TopicsFragmentDirections.actionTopicsFragmentToLevelsMcFragment(topicId = topicId, topicTitle = topicTitle)

            else -> return
        }
        viewModelScope.sendChannelAfterDelay(eventChannel, UiEvent.Navigate(action))
    }
}
