/*
 * Prefetches question images into Glide's cache in the background when a user reaches or unlocks
 * levels and topics. Each public entry point launches an IO coroutine on the application scope and
 * calls loadAllImagesForLevel once or twice. That call runs a memory check and raises Glide's
 * memory category on the main thread. It then reads the topic and its level questions and queues a
 * download for each image. Afterwards it sets the category back to NORMAL.
 */
package com.pribevel.images

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.MemoryCategory
import com.pribevel.db.PribevelDatabase
import com.pribevel.db.models.QuestionModel
import com.pribevel.enums.EQuestionImageType
import com.pribevel.enums.ETopicType
import com.pribevel.utils.CrashLogger
import com.pribevel.utils.DeviceUtils
import com.pribevel.utils.ImageUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImagesManager(
    private val context: Context,
    private val applicationScope: CoroutineScope,
    pribevelDb: PribevelDatabase,
    private val utils: DeviceUtils,
    private val analyticsEventsManager: AnalyticsLogger,
    private val preferencesManager: AppPreferences
) {
    val questionDao = pribevelDb.questionDao
    val topicDao = pribevelDb.topicDao

    fun onLevelUnlocked(topicId: Int, levelNum: Int) {
        applicationScope.launch(Dispatchers.IO) {
            loadAllImagesForLevel(
                topicId = topicId,
                levelNum = levelNum
            )
        }
    }

    fun onFirstEntranceAfterSplash() {
        applicationScope.launch(Dispatchers.IO) {
            // Nothing is preloaded when no first topic exists for the current database type;
            // otherwise levels 1 and 2 load one after the other in this coroutine.
            val topic = topicDao.getFirstTopic(preferencesManager.getCurrentDbTypeCode()) ?: return@launch
            loadAllImagesForLevel(topicId = topic.topicId, levelNum = 1)
            loadAllImagesForLevel(topicId = topic.topicId, levelNum = 2)
        }
    }

    fun onLevelMcStarted(questions: List<QuestionModel>, topicId: Int, levelNum: Int) {
        applicationScope.launch(Dispatchers.IO) {
            // The copy is what loadAllImagesForLevel may fill in, so the caller's list is never
            // modified; passing an empty list makes it query the database instead.
            loadAllImagesForLevel(questions = questions.toMutableList(), topicId = topicId, levelNum = levelNum)
        }
    }

    fun onTopicUnlocked(topicId: Int) {
        applicationScope.launch(Dispatchers.IO) {
            // Levels 1 and 2 run in sequence, so level 2 starts queuing only after level 1's loop
            // ends.
            loadAllImagesForLevel(
                topicId = topicId,
                levelNum = 1
            )
            loadAllImagesForLevel(
                topicId = topicId,
                levelNum = 2
            )
        }
    }

    fun onEnteredTopicForFirstTime(topicId: Int) {
        applicationScope.launch(Dispatchers.IO) {
            loadAllImagesForLevel(
                topicId = topicId,
                levelNum = 1
            )
            loadAllImagesForLevel(
                topicId = topicId,
                levelNum = 2
            )
        }
    }

    private suspend fun loadAllImagesForLevel(
        questions: MutableList<QuestionModel> = mutableListOf(),
        topicId: Int,
        levelNum: Int
    ): Boolean {
        CrashLogger.logMessage("ImagesManager-> loadAllImagesForLevel Start: topicId: $topicId, levelNum: $levelNum")
        // Checked before Glide's memory category is raised, so an early false return leaves Glide
        // untouched.
        if (utils.isLowMemory) {
            CrashLogger.logMessage("ImagesManager->  loadAllImagesForLevel FAIL, user memory info: ${utils.memorySummary}", forceLog = true)
            analyticsEventsManager.logLowMemory("init")
            return false
        }
        // Glide's memory category is changed on the main thread, here and at both resets below.
        withContext(Dispatchers.Main) {
            Glide.get(context).setMemoryCategory(MemoryCategory.HIGH)
        }
        withContext(Dispatchers.IO) {
            // Read once so the topic lookup, the question query and every image path use the same
            // database type.
            val dbType = preferencesManager.getCurrentDbTypeCode()
            val topic = topicDao.getTopic(
                topicId = topicId,
                languageTypeCode = dbType
            ) ?: run {
                // The category set above is put back before leaving early.
                withContext(Dispatchers.Main) { Glide.get(context).setMemoryCategory(MemoryCategory.NORMAL) }
                return@withContext false
            }
            val isFtd = topic.topicType == ETopicType.TYPE_FTD

            // An empty list means the caller supplied no questions, so the level's questions are
            // loaded; a list from onLevelMcStarted skips this query.
            if (questions.isEmpty()) {
                questions.addAll(
                    questionDao.getLevelQuestions(
                        languageTypeCode = dbType,
                        topicId = topicId,
                        levelNum = levelNum
                    )
                )
            }

            for (q in questions) {
                // Memory is rechecked before each question; a break stops queuing the rest but
                // still reaches the category reset after the loop.
                if (utils.isLowMemory) {
                    analyticsEventsManager.logLowMemory("loop")
                    CrashLogger.logMessage("ImagesManager->  loadAllImagesForLevel FAIL during for each, user memory info: ${utils.memorySummary}", forceLog = true)
                    break
                }
                // Emoji questions have no image file to fetch.
                if (q.questionImageType == EQuestionImageType.TYPE_EMOJI) continue
                CrashLogger.logMessage("ImagesManager-> loadAllImagesForLevel: AnswerTxt: ${q.answerTxt}")
                // submit() only queues the download and is not awaited, so the loop finishes
                // before the images arrive.
                Glide.with(context)
                    .download(
                        ImageUtils.getQuestionImagePath(
                            dbType,
                            q.folder,
                            q.image
                        )
                    ).submit()
                // FTD topics also fetch the edited image, so 10 non-emoji questions queue 20
                // downloads.
                if (isFtd) {
                    Glide.with(context)
                        .download(
                            ImageUtils.getEditedQuestionImagePath(
                                dbType,
                                q.folder,
                                q.image
                            )
                        ).submit()
                }
            }
            CrashLogger.logMessage("ImagesManager-> loop done.")

            // Runs after a normal finish and after a low-memory break alike.
            withContext(Dispatchers.Main) {
                Glide.get(context).setMemoryCategory(MemoryCategory.NORMAL)
                CrashLogger.logMessage("ImagesManager-> loadAllImagesForLevel End: topicId: $topicId, levelNum: $levelNum")
            }
        }
        return true
    }
}
