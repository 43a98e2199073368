/*
 * Four constants without fields: two named for levels and two named for topics.
 */
package com.pribevel.enums

/**
 * Kinds of event dialog queued after a solve; parcelled by name in EventDialogData.
 */
enum class EEventDialogType {
    LEVEL_FINISH,
    LEVEL_UNLOCK,
    TOPIC_FINISH,
    TOPIC_UNLOCK
}
