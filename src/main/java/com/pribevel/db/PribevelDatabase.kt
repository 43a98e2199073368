/*
 * Declares the Room database over five entity tables at schema version 1. exportSchema = false
 * means no schema file is written at build time. Room generates the body of each abstract DAO
 * accessor, and the properties below only call them.
 */
package com.pribevel.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.AutoMigrationSpec
import com.pribevel.db.dao.GameDao
import com.pribevel.db.dao.LevelDao
import com.pribevel.db.dao.QuestionDao
import com.pribevel.db.dao.StatisticsDao
import com.pribevel.db.dao.TopicDao
import com.pribevel.db.models.GameModel
import com.pribevel.db.models.LevelModel
import com.pribevel.db.models.QuestionModel
import com.pribevel.db.models.StatisticsModel
import com.pribevel.db.models.TopicModel

/**
 * Room generates each abstract DAO accessor.
 */
@Database(
    entities = [QuestionModel::class, LevelModel::class, TopicModel::class, StatisticsModel::class, GameModel::class],
    version = 1,
    exportSchema = false
)
/**
 * Registering the converters at database level makes them apply to every entity and DAO, so list
 * and point fields can be stored as text.
 */
@TypeConverters(GsonConverters::class)
abstract class PribevelDatabase() : RoomDatabase() {

    abstract fun gameDao(): GameDao

    abstract fun levelDao(): LevelDao

    abstract fun questionDao(): QuestionDao

    abstract fun statisticsDao(): StatisticsDao

    abstract fun topicDao(): TopicDao

    // Property forms of the accessors, as most callers read them
    val gameDao: GameDao get() = gameDao()
    val levelDao: LevelDao get() = levelDao()
    val questionDao: QuestionDao get() = questionDao()
    val statisticsDao: StatisticsDao get() = statisticsDao()
    val topicDao: TopicDao get() = topicDao()

    // Auto-migration spec that keeps the default post-migration step
    class DatabaseCallback(): AutoMigrationSpec
}
