/*
 * Room access to the statistics table, one row per topicId with no database type in its key, so
 * all types share a topic's counters. insertStatistics creates the row, each getter reads one
 * counter, and each mark method adds one to a counter in a single UPDATE. A topic's row must exist
 * before its counters can move.
 */
package com.pribevel.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.pribevel.db.models.StatisticsModel

/**
 * The per-topic hint and wrong-touch counters.
 */
@Dao
interface StatisticsDao {

    /**
     * A topic's counters are created once and kept when the topic is stored again.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertStatistics(stats: StatisticsModel)

    /**
     * Null when the topic has no row yet, as for the other getters.
     */
    @Query("SELECT revealAnswerHintCount FROM statistics WHERE topicId = :topicId")
    suspend fun getRevealAnswerHintCount(topicId: Int): Int?

    @Query("SELECT removeUnnecessaryLettersHintCount FROM statistics WHERE topicId = :topicId")
    suspend fun getRemoveUnnecessaryLettersHintCount(topicId: Int): Int?

    @Query("SELECT zoomOutHintCount FROM statistics WHERE topicId = :topicId")
    suspend fun getZoomOutHintCount(topicId: Int): Int?

    @Query("SELECT revealLetterHintCount FROM statistics WHERE topicId = :topicId")
    suspend fun getRevealLetterHintCount(topicId: Int): Int?

    @Query("SELECT tapHintCount FROM statistics WHERE topicId = :topicId")
    suspend fun getTapHintCount(topicId: Int): Int?

    @Query("SELECT removeOneAnswerHintCount FROM statistics WHERE topicId = :topicId")
    suspend fun getRemoveOneAnswerHintCount(topicId: Int): Int?

    @Query("SELECT strikesCount FROM statistics WHERE topicId = :topicId")
    suspend fun getStrikesCount(topicId: Int): Int?

    @Query("SELECT revealOneDifferenceHintCount FROM statistics WHERE topicId = :topicId")
    suspend fun getRevealOneDifferenceHintCount(topicId: Int): Int?

    @Query("UPDATE statistics SET revealAnswerHintCount = revealAnswerHintCount + 1 WHERE topicId = :topicId")
    suspend fun markRevealAnswerHintUsed(topicId: Int)

    /**
     * The increment runs inside one UPDATE, so callers need not read the counter first; when the
     * topic has no row the statement matches nothing and the use goes unrecorded.
     */
    @Query("UPDATE statistics SET revealLetterHintCount = revealLetterHintCount + 1 WHERE topicId = :topicId")
    suspend fun markRevealLetterHintUsed(topicId: Int)

    /**
     * Raises removeUnnecessaryLettersHintCount despite the shorter method name.
     */
    @Query("UPDATE statistics SET removeUnnecessaryLettersHintCount = removeUnnecessaryLettersHintCount + 1 WHERE topicId = :topicId")
    suspend fun markRemoveLettersHintUsed(topicId: Int)

    @Query("UPDATE statistics SET zoomOutHintCount = zoomOutHintCount + 1 WHERE topicId = :topicId")
    suspend fun markZoomOutHintUsed(topicId: Int)

    @Query("UPDATE statistics SET tapHintCount = tapHintCount + 1 WHERE topicId = :topicId")
    suspend fun markTapHintUsed(topicId: Int)

    /**
     * markRemoveAnswerHintUsed raises removeOneAnswerHintCount.
     */
    @Query("UPDATE statistics SET removeOneAnswerHintCount = removeOneAnswerHintCount + 1 WHERE topicId = :topicId")
    suspend fun markRemoveAnswerHintUsed(topicId: Int)

    @Query("UPDATE statistics SET revealOneDifferenceHintCount = revealOneDifferenceHintCount + 1 WHERE topicId = :topicId")
    suspend fun markOneDifferenceRevealed(topicId: Int)

    /**
     * Wrong answers land in strikesCount, which getStrikesCount reads back.
     */
    @Query("UPDATE statistics SET strikesCount = strikesCount + 1 WHERE topicId = :topicId")
    suspend fun markWrongAnswer(topicId: Int)
}
