/*
 * Pairs an answer's text with a mutable adapter state that starts at IDLE.
 */
package com.pribevel.dataClasses

import com.pribevel.adapters.AnswersAdapter

data class McAnswerItem(
    val text: String,
    var state: AnswersAdapter.AnswerState = AnswersAdapter.AnswerState.IDLE
)
