/*
 * Pairs a topic with how many questions unlock it, its unlock price text, its question count and a
 * lock flag.
 */
package com.pribevel.dataClasses

import com.pribevel.db.models.TopicModel

data class TopicLockItem(
    val topic: TopicModel,
    val questionsToOpen: Int,
    val unlockTopicPrice: String,
    val questionsCount: Int,
    val isLocked: Boolean
)
