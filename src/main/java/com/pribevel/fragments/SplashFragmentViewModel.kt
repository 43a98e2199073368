/*
 * Runs the splash start-up. On creation it checks connectivity, then downloads general and
 * question data from Firestore into preferences and Room while a timer runs, and finally emits one
 * navigation event for the fragment to collect. Control goes from startInitDataFlow to
 * startDownloadingData, which launches the work on downloadScope and the timer on timeoutScope.
 * Either one ends in navigateToMainActivityOrShowError, which cancels both scopes and lets the
 * local database choose between moving on and an error event. fetchQuestionData writes topics,
 * then questions and levels, and only then stores the new version. isDownloading, both scopes and
 * startTimeMillis are shared across these steps, and dbTypeCode is read from preferences on every
 * access.
 */
package com.pribevel.fragments

import android.os.Bundle
import android.util.Pair
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.pribevel.appcore.AppNavigator
import com.pribevel.appcore.MigrationHelper
import com.pribevel.appcore.RemoteConfigHelper
import com.pribevel.db.CacheKeys
import com.pribevel.db.PribevelDatabase
import com.pribevel.db.models.LevelModel
import com.pribevel.db.models.PointModel
import com.pribevel.db.models.QuestionModel
import com.pribevel.db.models.StatisticsModel
import com.pribevel.db.models.TopicModel
import com.pribevel.enums.EKeyboardSpecialChar
import com.pribevel.enums.ETopicType
import com.pribevel.images.AnalyticsLogger
import com.pribevel.images.AppPreferences
import com.pribevel.images.ImagesManager
import com.pribevel.model.FSDatabaseData
import com.pribevel.model.FSGeneralData
import com.pribevel.model.FSQuestion
import com.pribevel.utils.AppUtils
import com.pribevel.utils.CrashLogger
import com.pribevel.utils.DeviceUtils
import com.pribevel.utils.extensions.sendChannelAfterDelay
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.tasks.await

/**
 * Owns two scopes besides viewModelScope. They are not children of it, so onCleared must cancel
 * them through cancelSplashScope, and startDownloadingData replaces them because a cancelled scope
 * cannot launch new work.
 */
class SplashFragmentViewModel(
    pribevelDb: PribevelDatabase,
    private val utils: DeviceUtils,
    private val preferencesManager: AppPreferences,
    private val migrationHelper: MigrationHelper,
    private val analyticsEventsManager: AnalyticsLogger,
    private val imagesManager: ImagesManager
) : ViewModel() {

    /**
     * Read from preferences on each access, not cached, so every DAO call and preference key uses
     * the type code current at that moment.
     */
    private val dbTypeCode get() = preferencesManager.getCurrentDbTypeCode()

    /**
     * Runs only the splash timer on the main thread; it is cancelled together with downloadScope
     * and rebuilt for each new download.
     */
    private var timeoutScope = CoroutineScope(Job() + Dispatchers.Main)
    private var downloadScope = CoroutineScope(Job() + Dispatchers.Default)
    /**
     * Keeps a second download from starting; set in startDownloadingData and cleared only in
     * navigateToMainActivityOrShowError.
     */
    private var isDownloading = false
    /**
     * Read by navigateForward to log the whole splash time; it stays 0 when no download ran, as
     * when the device is offline.
     */
    private var startTimeMillis = 0L

    private val questionDao = pribevelDb.questionDao()
    private val levelDao = pribevelDb.levelDao()
    private val topicDao = pribevelDb.topicDao()
    private val statisticsDao = pribevelDb.statisticsDao()

    /**
     * Created with no buffer, so each send suspends until the fragment collects it; receiveAsFlow
     * hands every event to one collector once, so a navigation is not replayed.
     */
    private val navigateChannel = Channel<NavigationEvent>()
    val navigationFlow = navigateChannel.receiveAsFlow()

    /**
     * Must stay below the property declarations, since Kotlin runs initializers and init blocks in
     * order and this flow uses the scopes, DAOs and channel.
     */
    init {
        startInitDataFlow()
    }

    /**
     * Four states carry no data, while NavigateForward names a target and carries its arguments,
     * an empty Bundle by default.
     */
    sealed class NavigationEvent {
        object NoInternet : NavigationEvent()
        object DownloadFailed : NavigationEvent()
        object AppUpdateRequired : NavigationEvent()
        object SplashTimeout : NavigationEvent()

        data class NavigateForward(
            val eNavigateTo: SplashFragment.NavigationTarget,
            val args: Bundle = Bundle()
        ) : NavigationEvent()
    }

    /**
     * Awaits each task in turn, so the settings and defaults are in place before fetchAndActivate;
     * a failed task throws out of await to the caller. fetchAndActivate also yields false when
     * nothing new was activated, so the Failure log alone does not mean the fetch failed.
     */
    internal suspend fun initRemoteConfigManager() {
        CrashLogger.logMessage("${SplashFragmentViewModel::class.java.simpleName}-> initRemoteConfigManager Start")
        val startTime = System.currentTimeMillis()

        val remoteConfig = FirebaseRemoteConfig.getInstance()

        val configSettings = remoteConfigSettings(RemoteConfigSettingsInit)

        remoteConfig.setConfigSettingsAsync(configSettings).await()

        val defaultsMap = RemoteConfigHelper.getDefaultMap()
        remoteConfig.setDefaultsAsync(defaultsMap).await()

        val isSuccess = remoteConfig.fetchAndActivate().await()
        if (isSuccess) {
            CrashLogger.logMessage("${this.javaClass.simpleName}-> initRemoteConfigManager: Success", true)
        } else {
            CrashLogger.logMessage("${javaClass.simpleName}-> initRemoteConfigManager: Failure", true)
        }

        // Log the total time taken
        val totalTime = System.currentTimeMillis() - startTime
        CrashLogger.logMessage("${this.javaClass.simpleName}-> initRemoteConfigManager: ---------- TOTAL TIME ---------- $totalTime", true)
    }

    /**
     * Messages that SplashExitCause.isCancellationMessage accepts are logged as plain messages;
     * any other exception is reported through CrashLogger.logError.
     */
    private fun logError(e: Exception, errorMsg: String) {
        val scopeName = SplashFragmentViewModel::class.java.simpleName
        if (SplashExitCause.isCancellationMessage(e.message)) {
            CrashLogger.logMessage("$scopeName-> $errorMsg: CancellationException: ${e.message}", true)
        } else {
            CrashLogger.logError(e, "$scopeName-> $errorMsg: CancellationException: ${e.message}")
        }
    }

    /**
     * A stored version of zero or below gives false; fetchQuestionData writes the server version
     * here only after a successful save.
     */
    private fun isDbTypeVersionNotZero(): Boolean {
        val result =
            preferencesManager.getDbTypeVersion(
                dbTypeCode
            ) > 0
        CrashLogger.logMessage("${SplashFragmentViewModel::class.java.simpleName}-> isDbTypeVersionNotZero: $result")

        return result
    }

    private suspend fun hasRoomQuestions() = questionDao.hasQuestions()

    /**
     * Reports topic, level and question start and open events together, for the question that
     * opens straight after the splash.
     */
    private fun logQuestionEvents(questionData: QuestionModel) {
        analyticsEventsManager.logTopicStart(questionData.topicId)
        analyticsEventsManager.logTopicOpen(questionData.topicId)
        analyticsEventsManager.logLevelStart(questionData.topicId, questionData.levelNum)
        analyticsEventsManager.logLevelOpen(questionData.topicId, questionData.levelNum)
        analyticsEventsManager.logQuestionOpen(
            questionData.topicId,
            questionData.levelNum,
            questionData.questionId
        )
    }

    /**
     * Goes to MAIN unless preferences ask for the welcome flow; in that case the first question of
     * the first topic opens directly, with the screen and bundle chosen by the topic type. A
     * missing topic or question falls back to MAIN. It runs on viewModelScope because the DAO
     * reads suspend and the splash scopes are already cancelled by the time this is reached.
     */
    private fun navigateForward() {
        val totalSplashTime = System.currentTimeMillis() - startTimeMillis
        CrashLogger.logMessage("${SplashFragmentViewModel::class.java.simpleName}-> ************ TOTAL SPLASH TIME - $totalSplashTime ************", true)

        viewModelScope.launch {
            val shouldShowWelcome = preferencesManager.shouldShowWelcome()

            if (!shouldShowWelcome) {
                this.sendChannelAfterDelay(
                    navigateChannel,
                    NavigationEvent.NavigateForward(SplashFragment.NavigationTarget.MAIN)
                )
            } else {
                // Set before the topic lookups, so it holds even when the flow falls back to MAIN.
                preferencesManager.putValue(
                    "isUserEnteredGame",
                    true
                )

                val firstTopic = topicDao.getFirstTopic(dbTypeCode)

                if (firstTopic == null) {
                    this.sendChannelAfterDelay(
                        navigateChannel,
                        NavigationEvent.NavigateForward(SplashFragment.NavigationTarget.MAIN)
                    )
                    return@launch
                }

                val questionData = questionDao.getFirstQuestion(
                    dbTypeCode,
                    firstTopic.topicId
                )

                if (questionData == null) {
                    this.sendChannelAfterDelay(
                        navigateChannel,
                        NavigationEvent.NavigateForward(SplashFragment.NavigationTarget.MAIN)
                    )
                    return@launch
                }

                // A null count becomes 0 and is still passed into the bundle.
                val totalLevelQuestions = questionDao.getLevelQuestionsCount(
                    dbTypeCode,
                    questionData.topicId,
                    questionData.levelNum
                ) ?: 0

                // Logged only once a question is certain to open, after both null checks.
                logQuestionEvents(questionData)

                // Each handled type has its own target and bundle builder; the multiple-choice
                // builder takes no level count.
                when (firstTopic.topicType) {
                    ETopicType.TYPE_NORMAL -> {
                        val bundle = AppNavigator.buildQuestionBundle(questionData,totalLevelQuestions)
                        this.sendChannelAfterDelay(
                            navigateChannel,
                            NavigationEvent.NavigateForward(
                                eNavigateTo = SplashFragment.NavigationTarget.QUESTION,
                                args = bundle
                            )
                        )
                    }

                    ETopicType.TYPE_MC -> {
                        val bundle = AppNavigator.buildInterstitialBundle(questionData, false)
                        this.sendChannelAfterDelay(
                            navigateChannel,
                            NavigationEvent.NavigateForward(
                                eNavigateTo = SplashFragment.NavigationTarget.QUESTION_MC,
                                args = bundle
                            )
                        )
                    }

                    ETopicType.TYPE_FTD -> {
                        val bundle = AppNavigator.buildQuestionBundleWithCount(questionData, totalLevelQuestions)
                        this.sendChannelAfterDelay(
                            navigateChannel,
                            NavigationEvent.NavigateForward(
                                eNavigateTo = SplashFragment.NavigationTarget.QUESTION_FTD,
                                args = bundle
                            )
                        )
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * The shared exit of every path. It resets isDownloading so a later startInitDataFlow can run,
     * cancels the timer and the download, then moves forward if local data is usable and otherwise
     * sends the given event. It launches on viewModelScope because the scopes it just cancelled
     * cannot run anything. Example: the timeout fires while version 3 and questions are stored, so
     * the user moves on instead of seeing SplashTimeout.
     */
    private fun navigateToMainActivityOrShowError(eNavigationEvent: NavigationEvent) {
        CrashLogger.logMessage("${SplashFragmentViewModel::class.java.simpleName}-> navigateToMainActivityOrShowError")

        isDownloading = false
        cancelSplashScope(SplashExitCause.NAVIGATE_OR_ERROR)

        viewModelScope.launch(Dispatchers.Default) {
            if (checkLocalDb()) {
                navigateForward()
            } else {

                this.sendChannelAfterDelay(navigateChannel, eNavigationEvent)
            }
        }
    }

    /**
     * Runs before the version check, so these preferences refresh even when no question data is
     * fetched.
     */
    private fun saveGeneralDataToPreferences(generalDataModel: FSGeneralData) {
        val scopeName = SplashFragmentViewModel::class.java.simpleName
        CrashLogger.logMessage("$scopeName-> saveGeneralDataToRoom Start", true)

        preferencesManager.apply {
            setIgUsername(generalDataModel.getIgUsername())

            setFbPageId(generalDataModel.getFbId())

            setTiktokUsername(generalDataModel.getTtUsername())

            setPrivacyPolicyUrl(generalDataModel.getPrivacyPolicyUrl())
        }
    }

    /**
     * Merges the server questions into Room for the current type code and rebuilds the per-level
     * and per-topic counts in one pass over the sorted list. Stored questions and levels are
     * loaded into maps first, so each server item either updates its row or creates one. All
     * writes are batched after the loop.
     */
    private suspend fun saveQuestionsDataToRoom(dbData: FSDatabaseData) {
        CrashLogger.logMessage("${SplashFragmentViewModel::class.java.simpleName}-> saveQuestionsDataToRoom Start", true)
        val startTime = System.currentTimeMillis()

        val questionsFromServer = dbData.questionList

        // Sort by topicId, then by levelNum
        questionsFromServer.sortWith(compareBy<FSQuestion> { it.topicId }.thenBy { it.levelNum })

        // Running state of the pass: the current topic and level, the questions counted so far in
        // the topic (currentLevelLastNum) and in the current level (questionsCountCounter).
        var currentLevelNum = 1
        var currentTopicId = 1
        var currentLevelLastNum = 0
        var questionsCountCounter = 0
        val questionsToSaveInDb = arrayListOf<QuestionModel>()
        val levelsToSaveInDb = mutableListOf<LevelModel>()
        val topicsToSaveInDb = mutableListOf<TopicModel>()

        val currentQuestionsInRoom: MutableMap<String, QuestionModel> = HashMap()
        val currentLevelsInRoom: MutableMap<String, LevelModel> = HashMap()

        // Read once at the start, so the finished event below pairs with the started one.
        val shouldReDownloadDataAfterJune21Bug = preferencesManager.shouldReDownloadDataAfterJune21Bug(
            dbTypeCode
        )
        if (shouldReDownloadDataAfterJune21Bug) {
            analyticsEventsManager.logJune21BugFix("started")
            analyticsEventsManager.logCustomEvent("june_21_bug_fix_started")
            CrashLogger.logMessage("${SplashFragmentViewModel::class.java.simpleName}-> shouldReDownloadDataAfterJune21Bug: started", true)
        }

        // Loaded once, so the loop does not query once per server question.
        val currentQuestionsInRoomList = questionDao.getAllQuestions(dbTypeCode)
        CrashLogger.logMessage(
            "${this::class.java.simpleName}-> saveQuestionDataToRoom: currentQuestionsInRoomCount: ${currentQuestionsInRoomList.size}",
            true
        )

        currentQuestionsInRoomList.forEach { questionObject ->
            val key = CacheKeys.questionKey(
                questionObject.topicId,
                questionObject.questionId
            )

            currentQuestionsInRoom[key] = questionObject
        }

        val currentLevelsInRoomList = levelDao.getAllLevels(dbTypeCode)
        CrashLogger.logMessage(
            "${this::class.java.simpleName}-> saveQuestionDataToRoom: currentLevelsInRoomCount: ${currentLevelsInRoomList.size}",
            true
        )

        currentLevelsInRoomList.forEach { levelObject ->
            val key = CacheKeys.levelKey(levelObject.topicId, levelObject.levelNum)

            currentLevelsInRoom[key] = levelObject
        }

        // Questions find their topic by id; a duplicate topic id keeps the last entry, as
        // associateBy does.
        val fsTopicMap = dbData.topicList.associateBy { it.id }

        CrashLogger.logMessage("${this::class.java.simpleName}-> saveQuestionDataToRoom: fsTopics LIST TO MAP: fsTopicMapSize: ${fsTopicMap.size}", true)

        // Questions whose topic is not in the map are logged and skipped, and they move no
        // counter.
        questionsFromServer.forEachIndexed { index, questionFromServer ->
            if (!fsTopicMap.containsKey(questionFromServer.topicId)) {
                CrashLogger.logMessage("${this::class.java.simpleName}-> saveQuestionDataToRoom: QUESTION NOT HAVE TOPIC: topicId: ${questionFromServer.topicId}, questionId: ${questionFromServer.id}", true)
            } else {
                var questionAnswerTxt = ""
                var questionAnswers = arrayListOf<String>()
                val questionTopic = fsTopicMap[questionFromServer.topicId]
                val questionTopicFolder = questionTopic?.folder ?: ""
                // Falls back to the normal type value when the topic gives no type.
                val questionTopicType = questionTopic?.getType() ?: ETopicType.TYPE_NORMAL.value

                // Type 1 takes the answer text, type 2 takes the answers list
                when (questionTopicType) {
                    // Only the normal type keeps an answer text, with each grave accent turned
                    // into an apostrophe; for other types the empty text and empty list stay.
                    ETopicType.TYPE_NORMAL.value -> {
                        questionAnswerTxt = questionFromServer.getAnswerTxt().replace(
                            oldValue = EKeyboardSpecialChar.GRAVE_ACCENT.char.toString(),
                            newValue = EKeyboardSpecialChar.APOSTROPHE.char.toString()
                        )
                    }

                    ETopicType.TYPE_MC.value -> {
                        questionAnswers = questionFromServer.answers
                    }

                    else -> {}
                }
                val key = CacheKeys.questionKey(questionFromServer)

                // A stored question is updated in place through updateData and saved again. Only
                // an unmatched key builds a new QuestionModel. A match needs both questionKey forms
                // to produce the same string for the same question.
                val qModel = currentQuestionsInRoom[key].let {
                    if (it == null) {
                        QuestionModel(
                            language = questionFromServer.language,
                            questionTxt = questionFromServer.questionTxt,
                            answerTxt = questionAnswerTxt,
                            image = questionFromServer.image,
                            copyRightsTxt = questionFromServer.copyRightsTxt,
                            copyRightsLink = questionFromServer.copyRightsLink,
                            mcAnswers = questionAnswers,
                            answersCount = questionFromServer.answersCount,
                            correctAnswerIndex = questionFromServer.correctAnswerIndex,
                            imageType = questionFromServer.imageType,
                            category = questionFromServer.category,
                            questionId = questionFromServer.id,
                            levelNum = questionFromServer.levelNum,
                            topicId = questionFromServer.topicId,
                            folder = questionTopicFolder,
                            questionLocale = dbTypeCode,
                            zoomPoint = PointModel(
                                questionFromServer.zoomProps
                            )
                        ).apply {
                            this.initFtdPoints(
                                questionFromServer.pointsPropsList
                            )
                        }
                    } else {
                        // updateData receives the raw server question and the topic type; the
                        // answer text and list prepared above are used only for new models.
                        it.also { existing ->
                            existing.updateData(
                                fsQuestion = questionFromServer,
                                topicType = questionTopicType
                            )
                        }
                    }
                }

                questionsToSaveInDb.add(qModel)

                // A boundary is a higher level or topic than the previous question had, or the end
                // of the list; at a boundary the previous level is saved from the counters before
                // they move on. Example with topic 1 at levels 1, 1, 2 and topic 2 at levels 1, 1:
                // the third question saves level (1,1) with questionsUntilLevel 0 and total 2; the
                // fourth saves (1,2) with 2 and 1 and sets topic 1 to 3; the last saves (2,1) with
                // 0 and 2 and sets topic 2 to 2.
                val newLevel = questionFromServer.levelNum > currentLevelNum
                val newTopic = questionFromServer.topicId > currentTopicId
                val isLastQuestion = index == questionsFromServer.size - 1

                if (newLevel || newTopic || isLastQuestion) {
                    // Keyed by the previous question's topic and level, not the current one.
                    val levelKey = CacheKeys.levelKey(currentTopicId, currentLevelNum)

                    // The last question belongs to the level being closed, so it is counted inside
                    // also, before the counts are read below.
                    val levelModel = currentLevelsInRoom[levelKey].also { lvl ->
                        if (isLastQuestion) {
                            questionsCountCounter++
                            currentLevelLastNum++
                        }

                        CrashLogger.logMessage(
                            "SplashViewModel-> HELLO-> topic id: $currentTopicId level num: $currentLevelNum questionsUntilLevel: ${currentLevelLastNum - questionsCountCounter},  TOTAL NUMBER IN TOPIC: $currentLevelLastNum"
                        )
                    }

                    if (levelModel == null) {
                        levelsToSaveInDb.add(
                            LevelModel(
                                topicId = currentTopicId,
                                levelNum = currentLevelNum,
                                dbTypeCode = dbTypeCode,
                                questionsUntilLevel = currentLevelLastNum - questionsCountCounter,
                                totalNumberOfQuestions = questionsCountCounter
                            )
                        )
                    } else {
                        // Update existing data
                        levelModel.questionsUntilLevel = currentLevelLastNum - questionsCountCounter
                        levelModel.totalNumberOfQuestions = questionsCountCounter

                        levelsToSaveInDb.add(levelModel)
                    }

                    // The current question opens the next level; currentLevelLastNum counts it
                    // here only within the same topic, because a new topic resets it to 1 below.
                    questionsCountCounter = 1
                    if (!newTopic && !isLastQuestion) {
                        currentLevelLastNum++
                    }
                } else {
                    questionsCountCounter++
                    currentLevelLastNum++
                }

                // At a topic change or the end of the list, the closed topic's total becomes
                // currentLevelLastNum, and the count then restarts at 1 for the current question.
                if (newTopic || isLastQuestion) {
                    // Read back from Room, which is why fetchQuestionData saves topics first; a
                    // topic that is not found is left out of the update.
                    val currentTopic = topicDao.getTopic(currentTopicId, dbTypeCode)

                    currentTopic?.apply {
                        currentTopic.totalQuestionsInTopic = currentLevelLastNum

                        topicsToSaveInDb.add(currentTopic)
                    }

                    currentLevelLastNum = 1
                }

                // Only questions that have a topic advance the tracked level and topic.
                currentLevelNum = questionFromServer.levelNum
                currentTopicId = questionFromServer.topicId
            }
        }

        CrashLogger.logMessage("${this::class.java.simpleName}-> saveQuestionsDataToRoom: END QUESTIONS LOOP", true)

        // All writes come after the loop, so nothing is stored if the loop throws.
        questionDao.upsertQuestions(questionsToSaveInDb)
        migrationHelper.savePendingQuestions(questionsToSaveInDb)
        levelDao.upsertLevels(levelsToSaveInDb)
        topicDao.updateTopics(topicsToSaveInDb)

        if (shouldReDownloadDataAfterJune21Bug) {
            analyticsEventsManager.logJune21BugFix("finished")
            analyticsEventsManager.logCustomEvent("june_21_bug_fix_finished")
            CrashLogger.logMessage("${this::class.java.simpleName}-> shouldReDownloadDataAfterJune21Bug: finished", true)
        }

        val totalTime = System.currentTimeMillis() - startTime
        CrashLogger.logMessage("${this::class.java.simpleName}-> saveQuestionsDataToRoom: ---------- TOTAL TIME ---------- $totalTime", true)
    }

    /**
     * Handles the server topics one at a time. A stored topic for this type code gets its fields
     * and titles replaced; an unknown topic first gets a statistics row and then a new TopicModel.
     */
    private suspend fun saveTopicsDataToRoom(dbData: FSDatabaseData) {
        CrashLogger.logMessage("${SplashFragmentViewModel::class.java.simpleName}-> saveTopicsDataToRoom Start", true)

        val startTime = System.currentTimeMillis()
        val topicsFromServer = dbData.topicList

        topicsFromServer.forEach { topicFromServer ->
            val existingTopic: TopicModel? = topicDao.getTopic(
                topicFromServer.id,
                dbTypeCode
            )

            val topicToSave: TopicModel = existingTopic?.apply {
                // Update existing fields
                title = topicFromServer.title
                folder = topicFromServer.folder
                imageThumbnail = topicFromServer.imageThumbnail
                minSolvedToOpen = topicFromServer.minSolvedToOpen
                type = topicFromServer.type
                isLocked = topicFromServer.isLocked
                initTopicTitles(topicFromServer.titles)
            } ?: run {
                // Only topics not yet stored for this type code get a statistics row here.
                statisticsDao.insertStatistics(
                    StatisticsModel(
                        topicId = topicFromServer.id
                    )
                )

                TopicModel(
                    dbTypeCode = dbTypeCode,
                    topicId = topicFromServer.id,
                    title = topicFromServer.title,
                    folder = topicFromServer.folder,
                    imageThumbnail = topicFromServer.imageThumbnail,
                    type = topicFromServer.type,
                    isLocked = topicFromServer.isLocked,
                    minSolvedToOpen = topicFromServer.minSolvedToOpen
                ).apply {
                    this.initTopicTitles(topicFromServer.titles)
                }
            }

            // Both updated and new topics go through insertTopic; topics missing from the server
            // list are not touched here.
            topicDao.insertTopic(topicToSave)
        }

        val totalTime = System.currentTimeMillis() - startTime
        CrashLogger.logMessage("${this::class.java.simpleName}-> saveTopicsDataToRoom: ---------- TOTAL TIME ---------- $totalTime", true)
    }

    /**
     * Usable local data needs a stored version above zero and at least one question; the question
     * query is skipped when the version check fails.
     */
    private suspend fun checkLocalDb(): Boolean {
        return if (isDbTypeVersionNotZero()) {
            hasRoomQuestions()
        } else {
            false
        }
    }

    /**
     * Each scope is cancelled with a CancellationException whose message is the exit cause; the
     * download's completion handler and logError read that message to tell a chosen exit apart
     * from a failure.
     */
    private fun cancelSplashScope(exitCause: SplashExitCause) {
        CrashLogger.logMessage("SplashViewModel-> cancelSplashScope")
        timeoutScope.cancel(CancellationException(exitCause.cause))
        downloadScope.cancel(CancellationException(exitCause.cause))
    }

    /**
     * Returns whether questions must be fetched, paired with the server version to store
     * afterwards. The server version is the last dbInfoList entry for this type code, or 1 when
     * none matches.
     */
    private suspend fun checkIfNeedVersionUpdate(
            generalData: FSGeneralData
        ): Pair<Boolean, Int> {
            // Check if current version is equal to server version
            val scopeName = SplashFragmentViewModel::class.java.simpleName
            val currentDbTypeVersion =
                preferencesManager.getDbTypeVersion(
                    dbTypeCode
                )
            val serverDbTypeVersion = generalData.dbInfoList.lastOrNull {
                it.typeCode == dbTypeCode
            }?.dbVersion ?: 1

            CrashLogger.logMessage("$scopeName-> checkIfNeedVersionUpdate: dbTypeCode:${dbTypeCode}, currentVersion: $currentDbTypeVersion, serverVersion: $serverDbTypeVersion", true)

            val hasRoomQuestions = hasRoomQuestions()
            CrashLogger.logMessage("${this::class.java.simpleName}-> checkIfNeedVersionUpdate: hasRoomQuestions: $hasRoomQuestions", true)
            val shouldReDownloadDataAfterJune21Bug = preferencesManager.shouldReDownloadDataAfterJune21Bug(
                dbTypeCode
            )
            CrashLogger.logMessage("${this::class.java.simpleName}-> checkIfNeedVersionUpdate: shouldReDownloadDataAfterJune21Bug: $shouldReDownloadDataAfterJune21Bug", true)

            // A fetch is skipped only when the server version is not newer, Room has questions and
            // no re-download is flagged. Example: stored 3, server 3, questions present and flag
            // off gives false; stored 0 on a first run with server 1 gives true.
            val needVersionUpdate = !(serverDbTypeVersion <= currentDbTypeVersion && hasRoomQuestions && !shouldReDownloadDataAfterJune21Bug)
            CrashLogger.logMessage("${this::class.java.simpleName}-> checkIfNeedVersionUpdate: needVersionUpdate: $needVersionUpdate", true)

            return Pair(needVersionUpdate, serverDbTypeVersion)
    }

    /**
     * Stops early for a required app update, saves the general data, then fetches question data
     * only when checkIfNeedVersionUpdate asks for it. A missing or unreadable document is only
     * logged, and the function returns normally without touching question data.
     */
    internal suspend fun downloadFirestoreGameData() {
        CrashLogger.logMessage("${SplashFragmentViewModel::class.java.simpleName}-> downloadFirestoreGameData Start", true)

        val startTime = System.currentTimeMillis()

        val db = FirebaseFirestore.getInstance()

        val generalDataRef = db.collection(
            "General"
        ).document(
            "generalData"
        )

        // await throws if the read fails, so a network error leaves this function.
        val generalDataSnapshot = generalDataRef.get().await()

        if (generalDataSnapshot == null || !generalDataSnapshot.exists()) {
            CrashLogger.logMessage("${this::class.java.simpleName}-> downloadFirestoreGameData: generalData Document is not exists", true)

        } else {
            val generalDataModel = generalDataSnapshot.toObject(
                FSGeneralData::class.java
            )
            if (generalDataModel == null) {
                CrashLogger.logMessage("${this::class.java.simpleName}-> downloadFirestoreGameData: GeneralData object is null", true)

            } else {
                val isAppMustUpdate = AppUtils.isAppMustUpdate(generalDataModel.minAppVersion)
                if (isAppMustUpdate) {
                    // Sent on viewModelScope, which cancelSplashScope does not cancel, so the
                    // event survives the cancellation on the next line.
                    viewModelScope.sendChannelAfterDelay(navigateChannel, NavigationEvent.AppUpdateRequired)
                    cancelSplashScope(SplashExitCause.APP_MUST_UPDATE)
                    return
                }

                saveGeneralDataToPreferences(generalDataModel)

                // Returns whether the local shared preference DB type version is smaller than the one that is loaded from the server or not
                // Which means that we need to fetch the questions data of the new version
                val versionUpdateResult = checkIfNeedVersionUpdate(
                        generalDataModel
                    )
                val shouldFetchQuestionsData = versionUpdateResult.first
                val currentServerDbTypeVersion = versionUpdateResult.second

                CrashLogger.logMessage("${this::class.java.simpleName}-> downloadFirestoreGameData: shouldFetchQuestionsData: $shouldFetchQuestionsData", true)

                if (shouldFetchQuestionsData) {
                    fetchQuestionData(currentServerDbTypeVersion)
                }
            }
        }

        val totalTime = System.currentTimeMillis() - startTime
        CrashLogger.logMessage("${this::class.java.simpleName}-> downloadFirestoreGameData: ---------- TOTAL TIME ---------- $totalTime", true)
    }

    /**
     * Saves topics before questions because the question pass reads topics back from Room to set
     * their totals; it records the version and clears the re-download flag only after that. An
     * early return or a thrown error leaves the stored version unchanged, so the next start
     * fetches again.
     */
    private suspend fun fetchQuestionData(version: Int) {
        CrashLogger.logMessage("${SplashFragmentViewModel::class.java.simpleName}-> fetchQuestionData Start", true)

        val db = FirebaseFirestore.getInstance()

        val dbFolderName = "data-${dbTypeCode}"
        val dataDocRef =
            db.collection("General").document(dbFolderName)
        val dataDocSnapshot = dataDocRef.get().await()

        if (dataDocSnapshot == null || !dataDocSnapshot.exists()) {
            CrashLogger.logMessage("${this::class.java.simpleName}-> fetchQuestionData: Error - $dbFolderName Document is not exists", true)

            return
        }

        val dbData = dataDocSnapshot.toObject(
            FSDatabaseData::class.java
        )
        if (dbData == null) {
            CrashLogger.logMessage("${this::class.java.simpleName}-> fetchQuestionData: Error - DatabaseData object is null", true)

            return
        }

        saveTopicsDataToRoom(dbData)

        saveQuestionsDataToRoom(dbData)

        // Must run before setDbTypeVersion below, while a stored zero still marks the first
        // download for this type code.
        if (preferencesManager.getDbTypeVersion(dbTypeCode) == 0) {
            imagesManager.onFirstEntranceAfterSplash()
        }

        preferencesManager.setDbTypeVersion(
            dbTypeCode,
            version
        )

        preferencesManager.setShouldReDownloadDataAfterJune21Bug(
            value = false,
            dbTypeCode
        )
    }

    /**
     * Public entry, also called from init. When offline it goes straight to the exit path, which
     * shows stored data or sends NoInternet.
     */
    fun startInitDataFlow() {
        CrashLogger.logMessage("${SplashFragmentViewModel::class.java.simpleName}-> startInitDataFlow Start", true)

        if (utils.hasInternetConnection()) {
            startDownloadingData()
        } else {
            CrashLogger.logMessage("${SplashFragmentViewModel::class.java.simpleName}-> startInitDataFlow: Internet is not available!", true)

            navigateToMainActivityOrShowError(NavigationEvent.NoInternet)
        }
    }

    private fun startDownloadingData() {
        CrashLogger.logMessage("${SplashFragmentViewModel::class.java.simpleName}-> startDownloadingData Start", true)

        if (isDownloading) {
            CrashLogger.logMessage("${SplashFragmentViewModel::class.java.simpleName}-> Trying to download data while in the middle of downloading data!", true)

            return
        }

        isDownloading = true

        // Fresh scopes are needed because cancelSplashScope leaves the old ones cancelled and
        // unable to launch.
        downloadScope = CoroutineScope(Job() + Dispatchers.Default)

        timeoutScope = CoroutineScope(Job() + Dispatchers.Main)

        // The timer starts before the start time is taken and before the download launches, so it
        // covers the whole attempt.
        startSplashTimeout()

        startTimeMillis = System.currentTimeMillis()

        val downloadJob = downloadScope.launch(Dispatchers.Default) {
            // supervisorScope keeps one failing child from cancelling its siblings, and the catch
            // keeps exceptions out of the job's completion cause.
            supervisorScope {
                try {
                    // Both run at once, and a remote config failure does not stop the download.
                    startDownloadingData(this)
                } catch (e: Exception) {
                    logError(e, "startDownloadingData")
                }
            }
        }

        downloadJob.invokeOnCompletion { ex ->
            // An app that must update gets only the update alert, not the menu or another alert.
            // A timeout that already navigated, or a cleared view model, sends nothing more.
            if (SplashExitCause.isCancellationMessage(ex?.message)) return@invokeOnCompletion
            // Any other end takes the exit path, which decides from local data, so DownloadFailed
            // is sent only when no usable data is stored.
            navigateToMainActivityOrShowError(NavigationEvent.DownloadFailed)
        }
    }

    /**
     * Waits 3,000,000 milliseconds on timeoutScope, then takes the exit path with SplashTimeout;
     * cancelling timeoutScope before then stops it.
     */
    private fun startSplashTimeout() {
        CrashLogger.logMessage("${SplashFragmentViewModel::class.java.simpleName}-> startSplashTimeout Start")

        timeoutScope.launch {
            delay(3000000)

            CrashLogger.logMessage("${this::class.java.simpleName}-> ============== SPLASH TIME OUT ==============", true)

            navigateToMainActivityOrShowError(NavigationEvent.SplashTimeout)
        }
    }

    /**
     * Cancels the splash scopes, which the cancellation of viewModelScope does not reach.
     */
    override fun onCleared() {
        super.onCleared()

        CrashLogger.logMessage("${SplashFragmentViewModel::class.java.simpleName}-> onCleared")

        cancelSplashScope(SplashExitCause.VIEW_MODEL_CLEARED)
    }
}
