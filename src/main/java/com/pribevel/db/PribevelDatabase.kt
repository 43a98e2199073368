package com.pribevel.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.AutoMigrationSpec
import com.pribevel.db.dao.GameDao
import com.pribevel.db.dao.LevelDao
import com.pribevel.db.dao.LevelDao2
import com.pribevel.db.dao.QuestionDao
import com.pribevel.db.dao.TopicDao
import com.pribevel.db.models.GameModel
import com.pribevel.db.models.LevelModel
import com.pribevel.db.models.QuestionModel
import com.pribevel.db.models.StatisticsModel
import com.pribevel.db.models.TopicModel

/**
 * Room generates each abstract DAO accessor. Accessor names do not match their DAO types, e.g.
 * pointDao returns LevelDao.
 */
@Database(
    entities = [QuestionModel::class, LevelModel::class, TopicModel::class, StatisticsModel::class, GameModel::class],
    version = 1,
    exportSchema = false
)
@TypeConverters(GsonConverters::class)
abstract class PribevelDatabase() : RoomDatabase() {

    abstract fun gameTitleDao(): GameDao

    abstract fun pointDao(): LevelDao

    abstract fun topicTitleDao(): QuestionDao

    abstract fun levelDao(): LevelDao2

    abstract fun progressDao(): TopicDao

    // Property forms of the accessors, as most callers read them
    val gameTitleDao: GameDao get() = gameTitleDao()
    val pointDao: LevelDao get() = pointDao()
    val topicTitleDao: QuestionDao get() = topicTitleDao()
    val levelDao: LevelDao2 get() = levelDao()
    val progressDao: TopicDao get() = progressDao()

    // Auto-migration spec that keeps the default post-migration step
    class DatabaseCallback(): AutoMigrationSpec
}
