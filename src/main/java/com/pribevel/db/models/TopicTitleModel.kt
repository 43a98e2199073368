package com.pribevel.db.models

/**
 * A topic's title in one language, stored as JSON inside the topic row.
 */
data class TopicTitleModel(
    val code: String = "",
    val name: String = ""
)
