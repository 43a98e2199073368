package com.pribevel.db

import androidx.room.RoomDatabase
import androidx.room.migration.AutoMigrationSpec
import com.pribevel.db.dao.GameDao
import com.pribevel.db.dao.LevelDao
import com.pribevel.db.dao.LevelDao2
import com.pribevel.db.dao.QuestionDao
import com.pribevel.db.dao.TopicDao

/**
 * Room generates each abstract DAO accessor. Accessor names do not match their DAO types, e.g.
 * pointDao returns LevelDao.
 */
abstract class PribevelDatabase() : RoomDatabase() {

    abstract fun gameTitleDao(): GameDao

    abstract fun pointDao(): LevelDao

    abstract fun topicTitleDao(): QuestionDao

    abstract fun levelDao(): LevelDao2

    abstract fun progressDao(): TopicDao

    // Auto-migration spec that keeps the default post-migration step
    class DatabaseCallback(): AutoMigrationSpec
}
