/*
 * Room row for one level, keyed by database type, topic and level number, plus its unlock rules.
 * Unlocking compares a count against questionsUntilLevel less a quarter of level one's size. A
 * purchase opens a level regardless of that count.
 */
package com.pribevel.db.models

import androidx.room.Entity
import androidx.room.Ignore
import com.pribevel.utils.extensions.percentOf

/**
 * A level of a topic: its place among the topic's questions and the player's progress in it.
 */
@Entity(tableName = "levels", primaryKeys = ["dbTypeCode", "topicId", "levelNum"])
data class LevelModel(
    val topicId: Int = 0,
    val levelNum: Int = 0,
    val dbTypeCode: String = "",
    var questionsUntilLevel: Int = 0,
    var totalNumberOfQuestions: Int = 0,
    var isStarted: Boolean = false,
    var purchased: Boolean = false,
    var score: Int = 0,
    var lastTimeTried: Long = 0L,
    var tryCount: Int = 0
) {

    // Read form of purchased; ignored so that Room takes getPurchased as the column's getter
    @get:Ignore
    val isPurchased: Boolean
        get() = purchased

    val scoreAsPercent: Int
        get() = percentOf(score, totalNumberOfQuestions)

    fun incrementTryCount() {
        // Changes only this object; the row keeps its old count until it is written back, for
        // example with LevelDao.update.
        tryCount++
    }

    /**
     * The questions of the topic to solve before this level opens: those before it, less a
     * quarter of level one's size. For example, 40 before it and 20 in level one give 35.
     */
    fun getNumOfQuestionsToUnlock(levelOneQNum: Int): Int =
        (questionsUntilLevel - levelOneQNum / 4).coerceAtLeast(0)

    /**
     * A level with questionsUntilLevel 0 needs 0, so it is open for any count of zero or more;
     * integer division means a level one of 7 questions takes off 1.
     */
    fun isLevelUnlocked(solvedInTopic: Int, levelOneQNum: Int): Boolean =
        isPurchased || solvedInTopic >= getNumOfQuestionsToUnlock(levelOneQNum)

    /**
     * A multiple-choice level opens on the topic's score, by the same rule as the questions.
     */
    fun getScoreToUnlock(totalQuestions: Int): Int = getNumOfQuestionsToUnlock(totalQuestions)

    fun isLevelMcUnlocked(unlockedScore: Int, totalQuestions: Int): Boolean =
        isLevelUnlocked(unlockedScore, totalQuestions)
}
