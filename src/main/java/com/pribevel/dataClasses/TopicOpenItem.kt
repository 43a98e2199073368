/*
 * Pairs a topic with the number of its questions solved and its total question count.
 */
package com.pribevel.dataClasses

import com.pribevel.db.models.TopicModel

data class TopicOpenItem(
    val topic: TopicModel,
    val totalSolvedQuestionsInTopic: Int,
    val totalQuestionsInTopic: Int,
)
