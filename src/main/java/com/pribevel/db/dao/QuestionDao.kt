/*
 * Room access to the questions table, filtered by questionLocale for one database type and
 * narrowed by topicId, levelNum and questionId. Progress is tracked through the status column,
 * compared with STATUS_SOLVED or STATUS_CLEAN, and through solvingTime, which feeds the averages
 * and the medal counts. A solved question counts as gold when solvingTime is at most gold's limit,
 * silver when above gold's and at most silver's, and bronze when above silver's, so a time equal
 * to a limit falls in the lower band and each solved question lands in at most one. Rows are
 * written whole through upsertQuestions and updateQuestion.
 */
package com.pribevel.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pribevel.db.models.QuestionModel
import com.pribevel.db.models.QuestionModel.Companion.STATUS_CLEAN
import com.pribevel.db.models.QuestionModel.Companion.STATUS_SOLVED
import com.pribevel.enums.EQuestionFtdBadge

/**
 * The questions of each database type (questionLocale holds the type's code) with the player's
 * progress in them.
 */
@Dao
interface QuestionDao {

    /**
     * Checks the table across all database types, with no questionLocale filter.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM questions)")
    suspend fun hasQuestions(): Boolean

    @Query("SELECT * FROM questions WHERE questionLocale = :code")
    suspend fun getAllQuestions(code: String): MutableList<QuestionModel>

    /**
     * The lowest questionId of the lowest level in the topic, or null when the topic has no
     * questions.
     */
    @Query("SELECT * FROM questions WHERE questionLocale = :code AND topicId = :topicId ORDER BY levelNum, questionId LIMIT 1")
    suspend fun getFirstQuestion(code: String, topicId: Int): QuestionModel?

    @Query("SELECT * FROM questions WHERE questionLocale = :languageTypeCode AND topicId = :topicId AND levelNum = :levelNum ORDER BY questionId")
    suspend fun getLevelQuestions(languageTypeCode: String, topicId: Int, levelNum: Int): List<QuestionModel>

    @Query("SELECT * FROM questions WHERE questionLocale = :code AND topicId = :topicId AND levelNum = :levelNum AND questionId = :questionId")
    suspend fun getQuestion(code: String, topicId: Int, levelNum: Int, questionId: Int): QuestionModel

    /**
     * There is no ORDER BY, so results need not follow the order of ids, and an id with no row is
     * simply absent.
     */
    @Query("SELECT * FROM questions WHERE questionLocale = :code AND topicId = :topicId AND questionId IN (:ids)")
    suspend fun getQuestionsByIds(code: String, topicId: Int, ids: List<Int>): List<QuestionModel>

    /**
     * A clashing row is deleted and the given one inserted, so its status and solvingTime replace
     * what was stored.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertQuestions(questions: List<QuestionModel>)

    /**
     * Matches the row by primary key; a model with no stored row changes nothing.
     */
    @Update
    suspend fun updateQuestion(question: QuestionModel)

    /**
     * COUNT queries yield 0 when no row matches, unlike the AVG queries below, which yield null
     * when the topic has no qualifying question.
     */
    @Query("SELECT COUNT(*) FROM questions WHERE questionLocale = :code")
    suspend fun getTotalQuestionsCount(code: String): Int?

    @Query("SELECT COUNT(*) FROM questions WHERE questionLocale = :code AND status = :status")
    suspend fun getTotalSolvedQuestionsCount(code: String, status: Int = STATUS_SOLVED): Int?

    @Query("SELECT COUNT(*) FROM questions WHERE questionLocale = :code AND topicId = :topicId")
    suspend fun getTopicQuestionsCount(code: String, topicId: Int): Int?

    @Query("SELECT COUNT(*) FROM questions WHERE questionLocale = :code AND topicId = :topicId AND status = :status")
    suspend fun getTopicSolvedQuestionsCount(code: String, topicId: Int, status: Int = STATUS_SOLVED): Int?

    @Query("SELECT COUNT(*) FROM questions WHERE questionLocale = :code AND topicId = :topicId AND status != :status")
    suspend fun getTopicUnsolvedQuestionsCount(code: String, topicId: Int, status: Int = STATUS_SOLVED): Int?

    @Query("SELECT COUNT(*) FROM questions WHERE questionLocale = :code AND topicId = :topicId AND levelNum = :levelNum")
    suspend fun getLevelQuestionsCount(code: String, topicId: Int, levelNum: Int): Int?

    @Query("SELECT COUNT(*) FROM questions WHERE questionLocale = :code AND topicId = :topicId AND levelNum = :levelNum AND status = :status")
    suspend fun getSolvedCountInLevel(code: String, topicId: Int, levelNum: Int, status: Int = STATUS_SOLVED): Int?

    /**
     * Seconds, over the solved questions.
     */
    @Query("SELECT AVG(solvingTime) FROM questions WHERE questionLocale = :code AND topicId = :topicId AND status = :status")
    suspend fun getTopicAvgSolvingTime(code: String, topicId: Int, status: Int = STATUS_SOLVED): Float?

    /**
     * Seconds, over the answered multiple-choice questions, right or wrong.
     */
    @Query("SELECT AVG(solvingTime) FROM questions WHERE questionLocale = :code AND topicId = :topicId AND status != :cleanStatus")
    suspend fun getMcTopicAvgSolvingTime(code: String, topicId: Int, cleanStatus: Int = STATUS_CLEAN): Float?

    @Query("SELECT COUNT(*) FROM questions WHERE questionLocale = :code AND topicId = :topicId AND status = :status AND solvingTime <= :maxSolvingTime")
    suspend fun getTopicGoldMedalsCount(
        code: String,
        topicId: Int,
        status: Int = STATUS_SOLVED,
        maxSolvingTime: Int = EQuestionFtdBadge.GOLD.maxSolvingTime
    ): Int?

    @Query("SELECT COUNT(*) FROM questions WHERE questionLocale = :code AND topicId = :topicId AND status = :status AND solvingTime > :minSolvingTime AND solvingTime <= :maxSolvingTime")
    suspend fun getTopicSilverMedalsCount(
        code: String,
        topicId: Int,
        status: Int = STATUS_SOLVED,
        minSolvingTime: Int = EQuestionFtdBadge.GOLD.maxSolvingTime,
        maxSolvingTime: Int = EQuestionFtdBadge.SILVER.maxSolvingTime
    ): Int?

    @Query("SELECT COUNT(*) FROM questions WHERE questionLocale = :code AND topicId = :topicId AND status = :status AND solvingTime > :minSolvingTime")
    suspend fun getTopicBronzeMedalsCount(
        code: String,
        topicId: Int,
        status: Int = STATUS_SOLVED,
        minSolvingTime: Int = EQuestionFtdBadge.SILVER.maxSolvingTime
    ): Int?
}
