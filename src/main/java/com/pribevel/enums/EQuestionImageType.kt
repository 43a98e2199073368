/*
 * The four types a question image can have.
 */
package com.pribevel.enums

enum class EQuestionImageType {
    TYPE_NORMAL,
    TYPE_ZOOM,
    TYPE_EMOJI,
    TYPE_TAP
}
