/*
 * Turns progress changes into one-shot events for the activity. Each solve or finished
 * multiple-choice session is checked against the database on an IO coroutine. Completions and
 * unlocks go into an unlimited channel, which the activity collects through eventFlow. An unlock
 * is detected by testing the rule before and after the latest gain, so each unlock is reported
 * once. Every check ends with an EventDialogsToggle that says whether to skip the interstitial.
 */
package com.pribevel.activities

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribevel.db.PribevelDatabase
import com.pribevel.images.AnalyticsLogger
import com.pribevel.images.AppPreferences
import com.pribevel.images.ImagesManager
import com.pribevel.utils.extensions.getTopicTitle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Shared by the activity and its screens: after a solve it works out which level or topic was
 * finished or unlocked, and asks the activity for the matching event dialogs.
 */
class MainSharedViewModel(
    application: Application,
    private val analyticsEventsManager: AnalyticsLogger,
    private val preferencesManager: AppPreferences,
    pribevelDb: PribevelDatabase,
    private val imagesManager: ImagesManager
) : ViewModel() {

    /**
     * Unlimited, so a sender never waits; events sent while the activity is paused wait for it.
     */
    private val eventChannel = Channel<SharedEvent>(Channel.UNLIMITED)
    /**
     * receiveAsFlow hands each event to only one collector, so a second collector would share the
     * events with the first instead of seeing them all.
     */
    val eventFlow: Flow<SharedEvent> = eventChannel.receiveAsFlow()

    private val questionDao = pribevelDb.questionDao()
    private val levelDao = pribevelDb.levelDao()
    private val topicDao = pribevelDb.topicDao()

    sealed class SharedEvent {
        data class LevelFinished(val level: Int) : SharedEvent()
        data class TopicFinished(val topicName: String) : SharedEvent()
        object EmptyEvent : SharedEvent()
        data class LevelsUnlocked(val levels: List<Int>) : SharedEvent()
        data class TopicUnlocked(val topicName: String) : SharedEvent()
        data class EventDialogsToggle(val shouldAvoidInterstitial: Boolean) : SharedEvent()
        object GrantDailyReward : SharedEvent()
    }

    fun onSplashFinished() {
        eventChannel.trySend(SharedEvent.GrantDailyReward)
    }

    /**
     * The question screens show their own interstitial, so the queued dialogs skip it.
     */
    fun onQuestionSolved(topicId: Int, levelNum: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val dbTypeCode = preferencesManager.getCurrentDbTypeCode()
            // A null count becomes 0. A level with no questions is never reported finished,
            // because levelTotal must be above 0; for example, 10 solved of 10 sends
            // LevelFinished.
            val levelTotal = questionDao.getLevelQuestionsCount(dbTypeCode, topicId, levelNum) ?: 0
            val levelSolved = questionDao.getSolvedCountInLevel(dbTypeCode, topicId, levelNum) ?: 0
            if (levelTotal > 0 && levelSolved == levelTotal) {
                analyticsEventsManager.logLevelFinish(topicId, levelNum)
                eventChannel.trySend(SharedEvent.LevelFinished(levelNum))
            }

            val topic = topicDao.getTopic(topicId, dbTypeCode)
            val topicSolved = questionDao.getTopicSolvedQuestionsCount(dbTypeCode, topicId) ?: 0
            val topicTotal = questionDao.getTopicQuestionsCount(dbTypeCode, topicId) ?: 0
            // A topic that is not found sends nothing, even when the counts match.
            if (topic != null && topicTotal > 0 && topicSolved == topicTotal) {
                analyticsEventsManager.logTopicFinish(topicId)
                eventChannel.trySend(SharedEvent.TopicFinished(topic.getTopicTitle()))
            }

            // A level opens once enough questions of its topic are solved; this solve added one.
            val levels = levelDao.getLevels(dbTypeCode, topicId)
            // Level 1's question count goes to every level's unlock rule; without a level 1 it is
            // 0.
            val levelOneQNum = levels.firstOrNull { it.levelNum == 1 }?.totalNumberOfQuestions ?: 0
            // A level counts as newly opened when the rule holds at the current solved count but
            // not one solve earlier. For example, if a level's rule first holds at 20 and
            // topicSolved is 20, the test at 19 fails and that level is reported.
            val unlockedLevels = levels.filter {
                it.isLevelUnlocked(topicSolved, levelOneQNum) && !it.isLevelUnlocked(topicSolved - 1, levelOneQNum)
            }.map { it.levelNum }
            onLevelsUnlocked(topicId, unlockedLevels)

            // added is 1 because this solve raised the game-wide counter by one question.
            checkTopicsUnlocked(dbTypeCode, 1)
            eventChannel.trySend(SharedEvent.EventDialogsToggle(true))
        }
    }

    /**
     * totalScore is what the finished session added to the topic's score.
     */
    fun onLevelMcFinished(topicId: Int, totalScore: Int, shouldAvoidInterstitial: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val dbTypeCode = preferencesManager.getCurrentDbTypeCode()
            val levels = levelDao.getLevels(dbTypeCode, topicId)
            // Subtracting totalScore below gives the score before the session, so a level is
            // reported only when the rule passes now but failed then. For example, a stored 50
            // with totalScore 15 tests 50 against 35.
            val unlockedScore = levelDao.getTopicScore(dbTypeCode, topicId) ?: 0
            val totalQuestions = levels.firstOrNull { it.levelNum == 1 }?.totalNumberOfQuestions ?: 0
            val unlockedLevels = levels.filter {
                it.isLevelMcUnlocked(unlockedScore, totalQuestions) &&
                        !it.isLevelMcUnlocked(unlockedScore - totalScore, totalQuestions)
            }.map { it.levelNum }
            onLevelsUnlocked(topicId, unlockedLevels)

            // Topics whose minimum is above the old counter and at or below the new one open here.
            checkTopicsUnlocked(dbTypeCode, totalScore)
            eventChannel.trySend(SharedEvent.EventDialogsToggle(shouldAvoidInterstitial))
        }
    }

    /**
     * A solved find-the-difference question finishes and unlocks like any other question.
     */
    fun updateHeader(topicId: Int, levelNum: Int) {
        onQuestionSolved(topicId, levelNum)
    }

    private fun onLevelsUnlocked(topicId: Int, unlockedLevels: List<Int>) {
        // An empty list returns at once, so no empty LevelsUnlocked event is sent; otherwise each
        // level is logged and passed to imagesManager, then one event carries them all.
        if (unlockedLevels.isEmpty()) return
        unlockedLevels.forEach {
            analyticsEventsManager.logLevelUnlock(topicId, it)
            imagesManager.onLevelUnlocked(topicId, it)
        }
        eventChannel.trySend(SharedEvent.LevelsUnlocked(unlockedLevels))
    }

    /**
     * A topic opens when the solved questions and multiple-choice points of the whole set reach
     * its minimum; added is what the last solve brought, so the topic opened with it.
     */
    private suspend fun checkTopicsUnlocked(dbTypeCode: String, added: Int) {
        val solvedCounter = (questionDao.getTotalSolvedQuestionsCount(dbTypeCode) ?: 0) +
                (levelDao.getGameScore(dbTypeCode) ?: 0)
        // A topic is reported only when it is not purchased, not locked by its flag, has a
        // positive minimum, and this gain crossed that minimum. For example, with minimum 100,
        // counter 102 and added 5: 102 reaches 100 and 97 does not, so the topic opens now.
        topicDao.getTopics(dbTypeCode).forEach { topic ->
            if (!topic.isPurchased && !topic.isLocked && topic.minSolvedToOpen > 0 &&
                solvedCounter >= topic.minSolvedToOpen && solvedCounter - added < topic.minSolvedToOpen
            ) {
                analyticsEventsManager.logTopicUnlock(topic.topicId)
                imagesManager.onTopicUnlocked(topic.topicId)
                eventChannel.trySend(SharedEvent.TopicUnlocked(topic.getTopicTitle()))
            }
        }
    }
}
