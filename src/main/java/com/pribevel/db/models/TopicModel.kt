/*
 * Room row for one topic, keyed by database type and topicId, holding its texts, lock rules,
 * progress and per-language titles.
 */
package com.pribevel.db.models

import androidx.room.Entity
import androidx.room.Ignore
import com.pribevel.enums.ETopicType

/**
 * A topic of one database type: its texts, its lock rules and the player's progress in it.
 */
@Entity(tableName = "topics", primaryKeys = ["dbTypeCode", "topicId"])
data class TopicModel(
    val dbTypeCode: String = "",
    val topicId: Int = 0,
    var title: String = "",
    var folder: String = "",
    var imageThumbnail: String = "",
    var type: Int = ETopicType.TYPE_NORMAL.value,
    var isLocked: Boolean = false,
    var minSolvedToOpen: Int = 0,
    var purchased: Boolean = false,
    var isStarted: Boolean = false,
    var totalQuestionsInTopic: Int = 0,
    var topicTitles: List<TopicTitleModel> = emptyList()
) {

    // Read form of purchased; ignored so that Room takes getPurchased as the column's getter
    @get:Ignore
    val isPurchased: Boolean
        get() = purchased

    /**
     * Maps the stored type number through ETopicType.fromValue on every read.
     */
    val topicType: ETopicType
        get() = ETopicType.fromValue(type)

    /**
     * Keeps the server's titles, one per language code.
     */
    fun initTopicTitles(titles: Map<String, String>?) {
        // A null map yields an empty list, clearing earlier titles; one TopicTitleModel is made
        // per map entry, in the map's iteration order.
        topicTitles = titles.orEmpty().map { (code, name) -> TopicTitleModel(code, name) }
    }
}
