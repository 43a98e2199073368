/*
 * Wraps a single QuestionModel so it can be passed around as one item.
 */
package com.pribevel.dataClasses

import com.pribevel.db.models.QuestionModel

data class QuestionItem (
    val question: QuestionModel,
)
