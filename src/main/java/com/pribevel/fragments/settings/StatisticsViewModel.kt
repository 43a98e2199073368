/*
 * Builds the statistics screen as a flat list of header and row items and delivers it once per
 * init call through a channel-backed flow. init reads the current database type code from
 * preferences and queries game-wide totals. It then walks the topics for that code, skips the ones
 * the player cannot open, and appends a title plus a block whose contents depend on the topic
 * type. After the topics it appends a game-time entry and a progress percentage, then passes the
 * list, wrapped in UiState.AfterInit, to sendChannelAfterDelay. The screen must collect eventFlow
 * to receive the result; the list lives only in a local variable inside init.
 */
package com.pribevel.fragments.settings

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribevel.dataClasses.StatisticsFormatTime
import com.pribevel.dataClasses.StatisticsHeaderItem
import com.pribevel.dataClasses.StatisticsRowItem
import com.pribevel.dataClasses.StatisticsTopicHeaderItem
import com.pribevel.db.PribevelDatabase
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.ETopicType
import com.pribevel.images.AppPreferences
import com.pribevel.items.ListItem
import com.pribevel.utils.CrashLogger
import com.pribevel.utils.extensions.getTopicTitle
import com.pribevel.utils.extensions.sendChannelAfterDelay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Takes the preferences object, which supplies the database type code and the total game time, and
 * the database, which is used only to pull its four DAOs at construction.
 */
class StatisticsViewModel(
    application: Application,
    private val preferencesManager: AppPreferences,
    pribevelDb: PribevelDatabase
) : ViewModel() {

    /**
     * Created with no capacity argument, so it is a rendezvous channel: the send at the end of
     * init suspends until a collector of eventFlow takes the value, or until viewModelScope is
     * cancelled.
     */
    private val eventChannel = Channel<UiState>()
    /**
     * receiveAsFlow gives each sent state to only one collector. With two active collectors, each
     * AfterInit reaches just one of them, and a state is consumed once rather than replayed to a
     * later collector.
     */
    val eventFlow: Flow<UiState> = eventChannel.receiveAsFlow()

    /**
     * Each DAO is taken from the database once here and reused by every init call.
     */
    private val topicDao = pribevelDb.topicDao
    private val levelDao = pribevelDb.levelDao
    private val questionDao = pribevelDb.questionDao
    private val statisticsDao = pribevelDb.statisticsDao

    /**
     * Single-case sealed hierarchy for the events sent on eventChannel; a new case must also be
     * handled by any when expression over UiState in collectors.
     */
    sealed class UiState {
        /**
         * The list is in display order: for each shown topic, a title and then its type-specific
         * items, followed by the default header, the game time and the progress.
         */
        data class AfterInit(val statistics: List<ListItem>) : UiState()
    }

    /**
     * Each call launches a new coroutine and builds a fresh list, so two calls produce two
     * independent AfterInit events, and overlapping calls run side by side.
     */
    fun init() {
        // All DAO queries and preference reads run on the IO dispatcher, off the main thread; if
        // viewModelScope is cancelled when the view model is cleared, the work stops and no event
        // is sent.
        viewModelScope.launch(Dispatchers.IO) {

            val list = arrayListOf<ListItem>()

            // Topics are fetched for the current database type code, the same code the game-wide
            // and per-topic question queries below use.
            val topicsList = topicDao.getTopics(preferencesManager.getCurrentDbTypeCode())
            val dbTypeCode = preferencesManager.getCurrentDbTypeCode()
            // Any DAO count here or below that comes back null is treated as 0, so the sums and
            // the percentage are always computed on plain Ints.
            val totalQuestionsInGame: Int = questionDao.getTotalQuestionsCount(dbTypeCode) ?: 0

            CrashLogger.logMessage("${this.javaClass.simpleName}-> totalQuestionsInGame: $totalQuestionsInGame")


            val gameScore: Int = levelDao.getGameScore(dbTypeCode) ?:0

            CrashLogger.logMessage("${this.javaClass.simpleName}-> gameScore: $gameScore")


            // Solved questions across the whole game for this type code, later added to the game
            // score.
            val totalSolvedQuestionsInGame: Int = questionDao.getTotalSolvedQuestionsCount(dbTypeCode) ?: 0

            CrashLogger.logMessage("${this.javaClass.simpleName}-> totalSolvedQuestionsInGame: $totalSolvedQuestionsInGame")

            // This combined figure is used twice: to decide whether a topic is open in the loop,
            // and as the numerator of the game progress percentage. For example, 30 solved
            // questions plus a game score of 10 give 40.
            val totalSolvedQuestionsInGameAndScore = totalSolvedQuestionsInGame + gameScore

            CrashLogger.logMessage("${this.javaClass.simpleName}-> totalSolvedQuestionsInGameAndScore: $totalSolvedQuestionsInGameAndScore")


            // Because && binds before ||, a topic is skipped only when it is not purchased and it
            // is either locked or its minSolvedToOpen is above the combined progress; a purchased
            // topic is always shown. Example: not purchased, unlocked, minSolvedToOpen 50,
            // progress 40 is skipped, while progress 50 is shown.
            for (topic in topicsList) {
                // skip topics that are neither purchased nor open yet
                if (topic.isLocked && !topic.isPurchased ||
                    totalSolvedQuestionsInGameAndScore < topic.minSolvedToOpen && !topic.isPurchased
                )
                    continue

                val header = topic.getTopicTitle()
                // A topic with an empty title gets no title header, but its statistics items are
                // still added, so they follow directly after the previous topic's items.
                if (header.isNotEmpty()) {
                    list.add(
                        ListItem.StatisticsTopicHeaderWrapper(
                            StatisticsTopicHeaderItem(
                                titleString = header
                            )
                        )
                    )
                }

                // Each branch adds items only for its own type; a topic whose type matches none of
                // these branches contributes just its title header.
                when (topic.topicType) {
                    // Normal topics get a total-questions header with solved and unsolved rows
                    // under it, an average-time header, and then a hint-total header followed by
                    // one row per hint kind used.
                    ETopicType.TYPE_NORMAL -> {

                        // Queried per topic with the type code and the topic id, separately from
                        // the game-wide question count fetched before the loop.
                        val totalQuestionsInTopic: Int = questionDao.getTopicQuestionsCount(
                            preferencesManager.getCurrentDbTypeCode(),
                            topic.topicId
                        ) ?: 0

                        list.add(
                            ListItem.StatisticsHeaderWrapper(
                                StatisticsHeaderItem(R.string.total_questions, totalQuestionsInTopic.toString())
                            )
                        )

                        CrashLogger.logMessage("${this.javaClass.simpleName}-> ETopicType.TYPE_NORMAL: totalQuestions: $totalQuestionsInTopic")


                        // Solved and unsolved counts come from two separate queries rather than
                        // one being derived from the total.
                        val totalSolvedQuestionsInTopic: Int = questionDao.getTopicSolvedQuestionsCount(
                            preferencesManager.getCurrentDbTypeCode(),
                            topic.topicId
                        ) ?: 0

                        list.add(
                            ListItem.StatisticsRowWrapper(
                                StatisticsRowItem(
                                    R.string.solved,
                                    totalSolvedQuestionsInTopic.toString()
                                )
                            )
                        )

                        CrashLogger.logMessage("${this.javaClass.simpleName}-> ETopicType.TYPE_NORMAL: totalSolvedQuestions: $totalSolvedQuestionsInTopic")


                        val totalUnsolvedQuestionsInTopic: Int = questionDao.getTopicUnsolvedQuestionsCount(
                            preferencesManager.getCurrentDbTypeCode(),
                            topic.topicId
                        ) ?: 0

                        list.add(
                            ListItem.StatisticsRowWrapper(
                                StatisticsRowItem(
                                    R.string.unsolved,
                                    totalUnsolvedQuestionsInTopic.toString()
                                )
                            )
                        )

                        CrashLogger.logMessage("${this.javaClass.simpleName}-> ETopicType.TYPE_NORMAL: totalUnsolvedQuestions: $totalUnsolvedQuestionsInTopic")
                        // A null average becomes 0, and toInt truncates toward zero, so an average
                        // of 12.9 is shown as 12.
                        val avgSolvingTime: Float = questionDao.getTopicAvgSolvingTime(
                            preferencesManager.getCurrentDbTypeCode(),
                            topic.topicId
                        ) ?: 0f

                       // The time header gets a StatisticsFormatTime built from the seconds string
                       // resource and the truncated number as text, passed through formatTime
                       // instead of a plain value string.
                       val avgSolvingTimeFormat = StatisticsFormatTime(R.string.seconds_non_format, avgSolvingTime.toInt().toString())


                        list.add(
                            ListItem.StatisticsHeaderWrapper(
                                StatisticsHeaderItem(
                                    R.string.average_time_for_solve_question,
                                    formatTime = avgSolvingTimeFormat
                                )
                            )
                        )

                        CrashLogger.logMessage("${this.javaClass.simpleName}-> ETopicType.TYPE_NORMAL: avgSolvingTime: $avgSolvingTime")

                        // Hint counts come from statisticsDao and are keyed by topic id alone,
                        // unlike the question counts, which also take the database type code.
                        val revealAnswerHintCount: Int = statisticsDao.getRevealAnswerHintCount(topic.topicId) ?: 0

                        CrashLogger.logMessage("${this.javaClass.simpleName}-> ETopicType.TYPE_NORMAL: revealAnswerHintCount: $revealAnswerHintCount")

                        val removeUnnecessaryLettersHintCount: Int =
                            statisticsDao.getRemoveUnnecessaryLettersHintCount(topic.topicId) ?: 0

                        CrashLogger.logMessage("${this.javaClass.simpleName}-> ETopicType.TYPE_NORMAL: removeUnnecessaryLettersHintCount: $removeUnnecessaryLettersHintCount")


                        val zoomOutHintCount: Int = statisticsDao.getZoomOutHintCount(topic.topicId) ?: 0

                        CrashLogger.logMessage("${this.javaClass.simpleName}-> ETopicType.TYPE_NORMAL: zoomOutHintCount: $zoomOutHintCount")


                        val revealOneLetterHintCount: Int = statisticsDao.getRevealLetterHintCount(topic.topicId) ?: 0

                        CrashLogger.logMessage("${this.javaClass.simpleName}-> ETopicType.TYPE_NORMAL: revealLetterHintCount: $revealOneLetterHintCount")


                        val tapHintCount: Int = statisticsDao.getTapHintCount(topic.topicId) ?: 0

                        CrashLogger.logMessage("${this.javaClass.simpleName}-> ETopicType.TYPE_NORMAL: tapHintCount: $tapHintCount")


                        // The header shows the sum of all five kinds, but each breakdown row below
                        // is added only when its own count is above zero, and the rows follow a
                        // different order than the sum. Example: reveal answer 2, remove letters
                        // 1, zoom out 0, reveal letter 0 and tap 3 give a total of 6 with three
                        // rows: reveal answer, remove letters, tap.
                        val totalHintsCount =
                            revealAnswerHintCount + removeUnnecessaryLettersHintCount + zoomOutHintCount + revealOneLetterHintCount + tapHintCount

                        CrashLogger.logMessage("${this.javaClass.simpleName}-> ETopicType.TYPE_NORMAL: totalHintsCount: $totalHintsCount")

                        list.add(
                            ListItem.StatisticsHeaderWrapper(
                                StatisticsHeaderItem(
                                    R.string.total_hints,
                                    totalHintsCount.toString()
                                )
                            )
                        )
                        // A zero count leaves no row, so the number of rows under the hint total
                        // can range from none to five.
                        if (revealAnswerHintCount > 0) {
                            list.add(
                                ListItem.StatisticsRowWrapper(
                                    StatisticsRowItem(
                                        R.string.reveal_answer_hint,
                                        revealAnswerHintCount.toString()
                                    )
                                )
                            )
                        }
                        if (zoomOutHintCount > 0) {
                            list.add(
                                ListItem.StatisticsRowWrapper(
                                    StatisticsRowItem(
                                        R.string.image_zoom_out_hint,
                                        zoomOutHintCount.toString()
                                    )
                                )
                            )
                        }
                        if (removeUnnecessaryLettersHintCount > 0) {
                            list.add(
                                ListItem.StatisticsRowWrapper(
                                    StatisticsRowItem(
                                        R.string.remove_unnecessary_letters_hint,
                                        removeUnnecessaryLettersHintCount.toString()
                                    )
                                )
                            )
                        }
                        if (revealOneLetterHintCount > 0) {
                            list.add(
                                ListItem.StatisticsRowWrapper(
                                    StatisticsRowItem(
                                        R.string.reveal_one_letter_hint,
                                        revealOneLetterHintCount.toString()
                                    )
                                )
                            )
                        }
                        if (tapHintCount > 0) {
                            list.add(
                                ListItem.StatisticsRowWrapper(
                                    StatisticsRowItem(R.string.tap_hint, tapHintCount.toString())
                                )
                            )
                        }
                    }
                    // Multiple-choice topics get score and maximum-score rows directly under the
                    // title, then the average-time header, and a hint total limited to two kinds.
                    ETopicType.TYPE_MC -> {
                        // The per-topic score comes from levelDao; the game-wide score fetched
                        // before the loop only feeds the progress figure.
                        val topicScore: Int = levelDao.getTopicScore(preferencesManager.getCurrentDbTypeCode(), topic.topicId) ?: 0

                        list.add(
                            ListItem.StatisticsRowWrapper(
                                StatisticsRowItem(R.string.your_score, topicScore.toString())
                            )
                        )

                        CrashLogger.logMessage("${this.javaClass.simpleName}-> ETopicType.TYPE_MC: topicScore: $topicScore")


                        // The maximum is taken as the number of questions in the topic, so a topic
                        // with 20 questions shows a maximum score of 20.
                        val maxScore: Int = questionDao.getTopicQuestionsCount(preferencesManager.getCurrentDbTypeCode(), topic.topicId) ?: 0

                        list.add(
                            ListItem.StatisticsRowWrapper(
                                StatisticsRowItem(R.string.maximum_score, maxScore.toString())
                            )
                        )

                        CrashLogger.logMessage("${this.javaClass.simpleName}-> ETopicType.TYPE_MC: maxScore: $maxScore")


                        // Uses the separate multiple-choice average query, while the normal and
                        // FTD branches both use getTopicAvgSolvingTime; the value is truncated the
                        // same way.
                        val avgSolvingTime: Float = questionDao.getMcTopicAvgSolvingTime(preferencesManager.getCurrentDbTypeCode(), topic.topicId) ?: 0f

                        val avgSolvingTimeFormat = StatisticsFormatTime(R.string.seconds_non_format, avgSolvingTime.toInt().toString())

                        list.add(
                            ListItem.StatisticsHeaderWrapper(
                                StatisticsHeaderItem(
                                    R.string.average_time_for_solve_question,
                                    formatTime = avgSolvingTimeFormat
                                )
                            )
                        )

                        CrashLogger.logMessage("${this.javaClass.simpleName}-> ETopicType.TYPE_MC: avgSolvingTime: $avgSolvingTime")


                        val removeOneAnswerHintCount: Int =
                            statisticsDao.getRemoveOneAnswerHintCount(topic.topicId) ?: 0

                        CrashLogger.logMessage("${this.javaClass.simpleName}-> ETopicType.TYPE_MC: removeOneAnswerHintCount: $removeOneAnswerHintCount")


                        val zoomOutHintCount: Int = statisticsDao.getZoomOutHintCount(topic.topicId) ?: 0

                        CrashLogger.logMessage("${this.javaClass.simpleName}-> ETopicType.TYPE_MC: zoomOutHintCount: $zoomOutHintCount")


                        // Example: 1 removed answer and 2 zoom-outs give a header of 3 with both
                        // rows, while 0 and 2 give a header of 2 with only the zoom-out row.
                        val totalHintsCount = removeOneAnswerHintCount + zoomOutHintCount

                        CrashLogger.logMessage("${this.javaClass.simpleName}-> ETopicType.TYPE_MC: totalHintsCount: $totalHintsCount")

                        list.add(
                            ListItem.StatisticsHeaderWrapper(
                                StatisticsHeaderItem(
                                    R.string.total_hints,
                                    totalHintsCount.toString()
                                )
                            )
                        )
                        if (removeOneAnswerHintCount > 0) {
                            list.add(
                                ListItem.StatisticsRowWrapper(
                                    StatisticsRowItem(
                                        R.string.remove_one_answer_hint,
                                        removeOneAnswerHintCount.toString()
                                    )
                                )
                            )
                        }

                        if (zoomOutHintCount > 0) {
                            list.add(
                                ListItem.StatisticsRowWrapper(
                                    StatisticsRowItem(
                                        R.string.image_zoom_out_hint,
                                        zoomOutHintCount.toString()
                                    )
                                )
                            )
                        }
                    }
                    // FTD topics get question totals, a medals header with three medal rows, a
                    // separate wrong-touches header, the average-time header, and then a hint
                    // total over two kinds.
                    ETopicType.TYPE_FTD -> {

                        val totalQuestionsInTopic: Int = questionDao.getTopicQuestionsCount(preferencesManager.getCurrentDbTypeCode(), topic.topicId) ?: 0

                        list.add(
                            ListItem.StatisticsHeaderWrapper(
                                StatisticsHeaderItem(R.string.total_questions, totalQuestionsInTopic.toString())
                            )
                        )

                        CrashLogger.logMessage("${this.javaClass.simpleName}-> ETopicType.TYPE_FTD: totalQuestions: $totalQuestionsInTopic")


                        val totalSolvedQuestionsInTopic: Int =
                            questionDao.getTopicSolvedQuestionsCount(preferencesManager.getCurrentDbTypeCode(), topic.topicId) ?: 0

                        list.add(
                            ListItem.StatisticsRowWrapper(
                                StatisticsRowItem(
                                    R.string.solved,
                                    totalSolvedQuestionsInTopic.toString()
                                )
                            )
                        )

                        CrashLogger.logMessage("${this.javaClass.simpleName}-> ETopicType.TYPE_FTD: totalSolvedQuestions: $totalSolvedQuestionsInTopic")


                        val totalUnsolvedQuestionsInTopic: Int =
                            questionDao.getTopicUnsolvedQuestionsCount(preferencesManager.getCurrentDbTypeCode(), topic.topicId) ?: 0

                        list.add(
                            ListItem.StatisticsRowWrapper(
                                StatisticsRowItem(
                                    R.string.unsolved,
                                    totalUnsolvedQuestionsInTopic.toString()
                                )
                            )
                        )

                        CrashLogger.logMessage("${this.javaClass.simpleName}-> ETopicType.TYPE_FTD: totalUnsolvedQuestions: $totalUnsolvedQuestionsInTopic")


                        // Medal counts come from questionDao with the type code and the topic id,
                        // not from statisticsDao as the hint and strike counts do.
                        val goldMedalsCount: Int = questionDao.getTopicGoldMedalsCount(preferencesManager.getCurrentDbTypeCode(), topic.topicId) ?: 0

                        CrashLogger.logMessage("${this.javaClass.simpleName}-> ETopicType.TYPE_FTD: goldMedalsCount: $goldMedalsCount")


                        val silverMedalsCount: Int = questionDao.getTopicSilverMedalsCount(preferencesManager.getCurrentDbTypeCode(), topic.topicId) ?: 0

                        CrashLogger.logMessage("${this.javaClass.simpleName}-> ETopicType.TYPE_FTD: silverMedalsCount: $silverMedalsCount")


                        val bronzeMedalsCount: Int = questionDao.getTopicBronzeMedalsCount(preferencesManager.getCurrentDbTypeCode(), topic.topicId) ?: 0

                        CrashLogger.logMessage("${this.javaClass.simpleName}-> ETopicType.TYPE_FTD: bronzeMedalsCount: $bronzeMedalsCount")


                        // Example: 4 gold, 2 silver and 0 bronze give a medals header of 6.
                        val totalMedalsCount = goldMedalsCount + silverMedalsCount + bronzeMedalsCount

                        list.add(
                            ListItem.StatisticsHeaderWrapper(
                                StatisticsHeaderItem(R.string.medals, totalMedalsCount.toString())
                            )
                        )

                        CrashLogger.logMessage("${this.javaClass.simpleName}-> ETopicType.TYPE_FTD: totalMedalsCount: $totalMedalsCount")


                        // Unlike the hint rows, the three medal rows are added whatever their
                        // counts, so a zero still shows as its own row.
                        list.add(
                            ListItem.StatisticsRowWrapper(
                                StatisticsRowItem(
                                    R.string.gold_medals,
                                    goldMedalsCount.toString()
                                )
                            )
                        )
                        list.add(
                            ListItem.StatisticsRowWrapper(
                                StatisticsRowItem(
                                    R.string.silver_medals,
                                    silverMedalsCount.toString()
                                )
                            )
                        )
                        list.add(
                            ListItem.StatisticsRowWrapper(
                                StatisticsRowItem(
                                    R.string.bronze_medals,
                                    bronzeMedalsCount.toString()
                                )
                            )
                        )

                        // The strike count comes from statisticsDao and is keyed by topicId only. It is
                        // shown as its own header with no breakdown rows.
                        val strikesCount = statisticsDao.getStrikesCount(topic.topicId) ?: 0

                        list.add(
                            ListItem.StatisticsHeaderWrapper(
                                StatisticsHeaderItem(R.string.wrong_touches, strikesCount.toString())
                            )
                        )

                        CrashLogger.logMessage("${this.javaClass.simpleName}-> ETopicType.TYPE_FTD: strikes: $strikesCount")


                        // Same average query as for normal topics, with null read as 0 and the
                        // result truncated toward zero by toInt.
                        val avgSolvingTime: Float =
                            questionDao.getTopicAvgSolvingTime(preferencesManager.getCurrentDbTypeCode(), topic.topicId) ?: 0f

                        val avgSolvingTimeFormat = StatisticsFormatTime(R.string.seconds_non_format, avgSolvingTime.toInt().toString())

                        list.add(
                            ListItem.StatisticsHeaderWrapper(
                                StatisticsHeaderItem(
                                    R.string.average_time_for_solve_question,
                                    formatTime = avgSolvingTimeFormat
                                )
                            )
                        )

                        CrashLogger.logMessage("${this.javaClass.simpleName}-> ETopicType.TYPE_FTD: avgSolvingTime: $avgSolvingTime")


                        val revealAnswerHintCount: Int = statisticsDao.getRevealAnswerHintCount(topic.topicId) ?: 0

                        CrashLogger.logMessage("${this.javaClass.simpleName}-> ETopicType.TYPE_FTD: revealAnswerHintCount: $revealAnswerHintCount")


                        val revealOneDifferenceHintCount: Int =
                            statisticsDao.getRevealOneDifferenceHintCount(topic.topicId) ?: 0

                        CrashLogger.logMessage("${this.javaClass.simpleName}-> ETopicType.TYPE_FTD: revealOneDifferenceCount: $revealOneDifferenceHintCount")


                        // Only these two hint kinds are counted for this type; each breakdown row
                        // below is still left out when its count is zero.
                        val totalHintsCount = revealAnswerHintCount + revealOneDifferenceHintCount

                        CrashLogger.logMessage("${this.javaClass.simpleName}-> ETopicType.TYPE_FTD: totalHintsCount: $totalHintsCount")


                        list.add(
                            ListItem.StatisticsHeaderWrapper(
                                StatisticsHeaderItem(
                                    R.string.total_hints,
                                    totalHintsCount.toString()
                                )
                            )
                        )

                        if (revealAnswerHintCount > 0) {
                            list.add(
                                ListItem.StatisticsRowWrapper(
                                    StatisticsRowItem(
                                        R.string.reveal_answer_hint,
                                        revealAnswerHintCount.toString()
                                    )
                                )
                            )
                        }

                        if (revealOneDifferenceHintCount > 0) {
                            list.add(
                                ListItem.StatisticsRowWrapper(
                                    StatisticsRowItem(
                                        R.string.reveal_one_difference_hint,
                                        revealOneDifferenceHintCount.toString()
                                    )
                                )
                            )
                        }
                    }
                }
            }

            // Header built from the constructor defaults with no title or value passed; it is
            // added once, after all topics and before the game-wide entries.
            list.add(
                ListItem.StatisticsHeaderWrapper(
                    StatisticsHeaderItem()
                )
            )

            // The game time is read from preferences, not from the database, and the arithmetic
            // below treats it as whole seconds.
            val gameTimeSec: Long = preferencesManager.getGameTime()
            // The remainder by 3600 drops whole hours, and dividing by 60 gives whole minutes
            // while discarding leftover seconds. For example, 3725 leaves 125, which gives 2
            // minutes, and the next line gives 1 hour.
            val min: Long = gameTimeSec % 3600L / 60L
            val hours: Long = gameTimeSec / 3600L

            // There are three cases. Under an hour shows minutes only, including 0 for under a
            // minute (59 gives 0 minutes). A whole number of hours such as 7200 shows 2 hours
            // alone. Otherwise both parts are shown, so 3725 gives 1 hour and 2 minutes.
            val timeFormat = if (hours == 0L) {
                StatisticsFormatTime(R.string.minutes_non_format, min.toString())

            } else {
                if (min == 0L) {
                    StatisticsFormatTime(R.string.hours_non_format, hours.toString())
                } else {
                    // This four-argument form carries both the hours and the minutes resources
                    // with their numbers, so the entry can show both units.
                    StatisticsFormatTime(R.string.hours_non_format, hours.toString(), R.string.minutes_non_format, min)
                }
            }

            list.add(
                ListItem.StatisticsHeaderWrapper(
                    StatisticsHeaderItem(
                        R.string.game_time,
                        formatTime = timeFormat
                    )
                )
            )

            CrashLogger.logMessage("${this.javaClass.simpleName}-> gameTime: ${timeFormat}")
            // The zero check avoids dividing by zero when there are no questions. Multiplying
            // before dividing keeps the fraction in Int arithmetic: 40 / 80 * 100 would be 0,
            // while 40 * 100 / 80 is 50. The result is truncated, so 41 * 100 / 80 gives 51.
            val completePercent =
                if (totalQuestionsInGame == 0) 0 else totalSolvedQuestionsInGameAndScore * 100 / totalQuestionsInGame

            list.add(
                ListItem.StatisticsHeaderWrapper(
                    StatisticsHeaderItem(
                        R.string.game_progress,
                        "${completePercent}%"
                    )
                )
            )

            CrashLogger.logMessage("${this.javaClass.simpleName}-> completePercent: $completePercent")

            // The list is sent only after every item has been added, so the screen receives all
            // entries at once in a single AfterInit; the channel and the state are both passed to
            // sendChannelAfterDelay.
            sendChannelAfterDelay(eventChannel, UiState.AfterInit(list))

        }
    }
}
