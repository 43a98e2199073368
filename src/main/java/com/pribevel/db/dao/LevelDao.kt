/*
 * Room access to the levels table, where every query is scoped by dbTypeCode and most also by
 * topicId. Reads return single rows or lists ordered by levelNum. SUM queries give topic and game
 * scores, and they return null when no level matches. Partial UPDATE statements change one
 * progress column without loading the row.
 */
package com.pribevel.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pribevel.db.models.LevelModel

/**
 * The levels of each topic, with their progress, scores and purchases.
 */
@Dao
interface LevelDao {

    @Query("SELECT * FROM levels WHERE dbTypeCode = :code")
    suspend fun getAllLevels(code: String): List<LevelModel>

    /**
     * Ordered by levelNum, so list position follows level order within the topic.
     */
    @Query("SELECT * FROM levels WHERE dbTypeCode = :code AND topicId = :topicId ORDER BY levelNum")
    suspend fun getLevels(code: String, topicId: Int): List<LevelModel>

    /**
     * Null when no level matches all three key parts.
     */
    @Query("SELECT * FROM levels WHERE dbTypeCode = :code AND topicId = :topicId AND levelNum = :levelNum")
    suspend fun getLevel(code: String, topicId: Int, levelNum: Int): LevelModel?

    @Query("SELECT COUNT(*) FROM levels WHERE dbTypeCode = :code AND topicId = :topicId")
    suspend fun countLevelsInTopic(code: String, topicId: Int): Int?

    /**
     * The multiple-choice points of the whole game, which count as solved questions.
     */
    @Query("SELECT SUM(score) FROM levels WHERE dbTypeCode = :code")
    suspend fun getGameScore(code: String): Int?

    @Query("SELECT SUM(score) FROM levels WHERE dbTypeCode = :code AND topicId = :topicId")
    suspend fun getTopicScore(code: String, topicId: Int): Int?

    @Query("UPDATE levels SET isStarted = :isStarted WHERE dbTypeCode = :code AND levelNum = :levelNum AND topicId = :topicId")
    suspend fun markLevelStarted(code: String, levelNum: Int, topicId: Int, isStarted: Boolean = true)

    /**
     * Unlike updateLevelScore, this and the other single-column updates around it take levelNum
     * before topicId, so arguments must be passed in that order.
     */
    @Query("UPDATE levels SET purchased = :purchased WHERE dbTypeCode = :dbType AND levelNum = :levelNum AND topicId = :topicId")
    suspend fun setPurchased(dbType: String, levelNum: Int, topicId: Int, purchased: Boolean = true)

    @Query("UPDATE levels SET score = :score WHERE dbTypeCode = :code AND topicId = :topicId AND levelNum = :levelNum")
    suspend fun updateLevelScore(code: String, topicId: Int, levelNum: Int, score: Int)

    @Query("UPDATE levels SET lastTimeTried = :time WHERE dbTypeCode = :code AND levelNum = :levelNum AND topicId = :topicId")
    suspend fun updateLastTry(code: String, levelNum: Int, topicId: Int, time: Long)

    /**
     * A row clashing on dbTypeCode, topicId and levelNum is replaced whole, so stored progress
     * such as score and purchased is overwritten by the incoming model.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertLevels(levels: List<LevelModel>)

    @Update
    suspend fun update(level: LevelModel)
}
