/*
 * Room access to the topics table, keyed by dbTypeCode and topicId. Topics are read in topicId
 * order and written whole by insert or list update. Single-column updates flag a topic as started
 * or purchased.
 */
package com.pribevel.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pribevel.db.models.TopicModel

@Dao
interface TopicDao {

    /**
     * Lowest topicId of the type, or null when the type has no topics.
     */
    @Query("SELECT * FROM topics WHERE dbTypeCode = :code ORDER BY topicId LIMIT 1")
    suspend fun getFirstTopic(code: String): TopicModel?

    @Query("SELECT * FROM topics WHERE topicId = :topicId AND dbTypeCode = :languageTypeCode")
    suspend fun getTopic(topicId: Int, languageTypeCode: String): TopicModel?

    /**
     * The topic's type, which the levels screen hands on to the questions list.
     */
    @Query("SELECT type FROM topics WHERE topicId = :topicId AND dbTypeCode = :code")
    suspend fun getTopicType(topicId: Int, code: String): Int?

    @Query("SELECT * FROM topics WHERE dbTypeCode = :code ORDER BY topicId")
    suspend fun getTopics(code: String): List<TopicModel>

    /**
     * A clash on dbTypeCode and topicId replaces the whole row, including purchased and isStarted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTopic(topic: TopicModel)

    @Update
    suspend fun updateTopics(topics: List<TopicModel>)

    /**
     * Takes code before topicId, the reverse of getTopic.
     */
    @Query("UPDATE topics SET isStarted = :isStarted WHERE dbTypeCode = :code AND topicId = :topicId")
    suspend fun markTopicStarted(code: String, topicId: Int, isStarted: Boolean = true)

    @Query("UPDATE topics SET purchased = :purchased WHERE dbTypeCode = :dbType AND topicId = :topicId")
    suspend fun setPurchased(dbType: String, topicId: Int, purchased: Boolean = true)
}
