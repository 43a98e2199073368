/*
 * Drives the main screen by turning each user event and startup check into a ViewAction that is
 * sent through one channel and exposed as the actions flow the fragment collects. Construction
 * runs the new-db-type balloon check and then the migration-service check, both before any
 * fragment call can arrive. Click handlers play a sound first and then queue a navigation or
 * premium action. onStartClicked reads the topic table off the main thread to choose where to go.
 */
package com.pribevel.fragments.main

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import com.pribevel.appcore.MigrationHelper
import com.pribevel.db.PribevelDatabase
import com.pribevel.enums.ETopicType
import com.pribevel.images.AdFrequencyManager
import com.pribevel.images.AnalyticsLogger
import com.pribevel.images.AppPreferences
import com.pribevel.images.SoundManager
import com.pribevel.service.MigrationDbService
import com.pribevel.utils.AppUtils
import com.pribevel.utils.CrashLogger
import com.pribevel.utils.extensions.emitSharedFlowAfterDelay
import com.pribevel.utils.extensions.getTopicTitle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class MainFragmentViewModel(
    private val application: Application,
    private val migrationHelper: MigrationHelper,
    private val preferencesManager: AppPreferences,
    private val analyticsEventsManager: AnalyticsLogger,
    private val soundManager: SoundManager,
    private val actionManager: AdFrequencyManager,
    pribevelDatabase: PribevelDatabase
) :
    ViewModel() {

    /**
     * Each subtype is one instruction for the fragment. The data subtypes carry only the value the
     * fragment needs to act, and their toString gives a short name without the Action suffix.
     */
    sealed class ViewAction {
        data class InitDbTypeImageAction(val currentDbTypeCode: String) : ViewAction() {
            override fun toString() = "InitDbTypeImage(currentDbTypeCode=$currentDbTypeCode)"
        }

        data class InitPremiumIconAction(val shouldShow: Boolean) : ViewAction() {
            override fun toString() = "InitPremiumIcon(shouldShow=$shouldShow)"
        }

        data class ShowNewDbTypeBalloonAction(val currentDbTypeCode: String) : ViewAction() {
            override fun toString() = "ShowNewDbTypeBalloon(currentDbTypeCode=$currentDbTypeCode)"
        }

        data class SetLoaderAction(val shouldShow: Boolean) : ViewAction() {
            override fun toString() = "SetLoader(shouldShow=$shouldShow)"
        }

        data class NavigateAction(val action: NavDirections) : ViewAction() {
            override fun toString() = "Navigate(action=$action)"
        }

        object NavigateBackAction : ViewAction()
        object PurchasePremiumAction : ViewAction()
    }

    /**
     * Created with the default capacity, so a send waits until the collector takes the element.
     * Each element reaches only one collector of actions.
     */
    private val actionChannel = Channel<ViewAction>()
    val actions: Flow<ViewAction> = actionChannel.receiveAsFlow()

    /**
     * Obtained once from the database passed to the constructor, and only onStartClicked queries
     * it.
     */
    private val topicDao = pribevelDatabase.topicDao()

    /**
     * Both checks run once per ViewModel instance, at construction. A fragment that is recreated
     * while this ViewModel survives does not repeat them.
     */
    init {
        sendPendingDbTypeInit()
        startMigrationDbForegroundServiceIfNeeded()
    }

    /**
     * The balloon is queued only when the current db type code is among the newly added codes. The
     * list is then always cleared, so a later ViewModel will not show it again unless the code is
     * added back.
     */
    private fun sendPendingDbTypeInit() {
        if (actionManager.newDbTypeCodes.contains(AppUtils.getCurrentDbTypeCode(application))) {
            viewModelScope.emitSharedFlowAfterDelay(actionChannel, ViewAction.ShowNewDbTypeBalloonAction(preferencesManager.currentDbTypeCode))
        }
        actionManager.newDbTypeCodes.clear()
    }

    private fun startMigrationDbForegroundServiceIfNeeded() {
        // The isServiceRunning check keeps a second start from being issued while the service is already
        // working.
        if (migrationHelper.isMigrationNeeded() && !MigrationDbService.isServiceRunning()) {
            // Each branch logs one message, so the outcome of the check is recorded whether or not
            // the service starts.
            CrashLogger.logMessage(
                "${MainFragmentViewModel::class.java.simpleName}-> startMigrationDbForegroundServiceIfNeeded: Migration NEEDED",
                true
            )
            // Two analytics calls record the same launch, one as a custom event and one through
            // the migration logger.
            analyticsEventsManager.logCustomEvent("migration_service_launched")
            analyticsEventsManager.logMigration("service_launched")
            MigrationDbService.startService(application.applicationContext)
        } else {
            CrashLogger.logMessage(
                "${MainFragmentViewModel::class.java.simpleName}-> startMigrationDbForegroundServiceIfNeeded: No NEED for migration",
                true
            )
        }
    }

    /**
     * Sends the code stored in preferences, so the fragment can pick the image for the current db
     * type.
     */
    fun onInitDbTypeImage() {
        viewModelScope.emitSharedFlowAfterDelay(
            actionChannel,
            ViewAction.InitDbTypeImageAction(preferencesManager.currentDbTypeCode)
        )
    }

    fun onChangeDbTypeClicked() {
        soundManager.playSound("click")
        val action = NavigationActions.changeDbTypeAction()
        viewModelScope.emitSharedFlowAfterDelay(actionChannel, ViewAction.NavigateAction(action))
    }

    /**
     * Each reward adds a fixed 10000 coins, so two rewards add 20000. This method queues no
     * action.
     */
    fun onRewardReceived() {
        soundManager.playSound("reward")
        preferencesManager.addCoins(10000)
    }

    fun onInitPremiumIcon() {
        // shouldShow is the inverse of isPremium. A premium user gets false and a free user gets
        // true.
        viewModelScope.emitSharedFlowAfterDelay(actionChannel, ViewAction.InitPremiumIconAction(!preferencesManager.isPremium()))
    }

    fun onBackClicked() {
        soundManager.playSound("click")
        viewModelScope.emitSharedFlowAfterDelay(actionChannel, ViewAction.NavigateBackAction)
    }

    fun onPremiumClicked() {
        soundManager.playSound("click")
        viewModelScope.emitSharedFlowAfterDelay(actionChannel, ViewAction.PurchasePremiumAction)
    }

    /**
     * hidePremiumIcon sends false without reading isPremium, so the result does not depend on when
     * the stored flag changes.
     */
    fun onPremiumPurchased() = hidePremiumIcon()

    /**
     * Long press on the ads button, attached only in builds that enable it.
     */
    fun onAdsLongClicked() {
        CrashLogger.logMessage("${MainFragmentViewModel::class.java.simpleName}-> onAdsLongClicked")
    }

    fun hidePremiumIcon() {
        viewModelScope.emitSharedFlowAfterDelay(actionChannel, ViewAction.InitPremiumIconAction(false))
    }

    fun onSettingsClicked() {
        soundManager.playSound("click")
        val action = NavigationActions.settingsAction()
        viewModelScope.emitSharedFlowAfterDelay(actionChannel, ViewAction.NavigateAction(action))
    }

    fun onStartClicked() {
        soundManager.playSound("click")
        analyticsEventsManager.logCustomEvent("start_click")
        // Runs on Dispatchers.Default so the database query stays off the main thread. Inside the
        // block, emitSharedFlowAfterDelay is called on the launched coroutine's own scope.
        viewModelScope.launch(Dispatchers.Default) {
            // The loader is requested before the query and turned off only after the navigation
            // action is queued, so it covers the whole lookup.
            emitSharedFlowAfterDelay(actionChannel, ViewAction.SetLoaderAction(true))
            val topicsByDbType = topicDao.getTopics(preferencesManager.currentDbTypeCode)
            // Only a list of exactly one topic skips the topic list. Zero topics or, say, three
            // topics both fall to the else branch and open topicsAction.
            if (topicsByDbType.size == 1) {
                // navigate directly to relevant fragment
                val topicModel = topicsByDbType.first()
                val topicTitle = topicModel.getTopicTitle()
                // A single topic of any other type sends no navigation, but the loader is still
                // turned off below.
                when (topicModel.topicType) {
                    ETopicType.TYPE_NORMAL, ETopicType.TYPE_FTD -> {
                        val action = NavigationActions.levelsAction(topicModel.topicId, topicTitle)
                        emitSharedFlowAfterDelay(actionChannel, ViewAction.NavigateAction(action))
                    }
                    ETopicType.TYPE_MC -> {
                        val action = NavigationActions.levelsMcAction(topicModel.topicId, topicTitle)
                        emitSharedFlowAfterDelay(actionChannel, ViewAction.NavigateAction(action))
                    }
                    else -> {
                    }
                }
            } else {
                // navigate to topics fragment
                val action = NavigationActions.topicsAction()
                emitSharedFlowAfterDelay(actionChannel, ViewAction.NavigateAction(action))
            }
            emitSharedFlowAfterDelay(actionChannel, ViewAction.SetLoaderAction(false))
        }
    }
}
