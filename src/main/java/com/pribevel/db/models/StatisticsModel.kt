package com.pribevel.db.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Per-topic counters of the hints used and of the wrong touches.
 */
@Entity(tableName = "statistics")
data class StatisticsModel(
    @PrimaryKey val topicId: Int = 0,
    var revealAnswerHintCount: Int = 0,
    var revealLetterHintCount: Int = 0,
    var removeUnnecessaryLettersHintCount: Int = 0,
    var zoomOutHintCount: Int = 0,
    var tapHintCount: Int = 0,
    var removeOneAnswerHintCount: Int = 0,
    var revealOneDifferenceHintCount: Int = 0,
    var strikesCount: Int = 0
)
