/*
 * Notification types by string value, with a nested set of screens keyed by int.
 */
package com.pribevel.enums

enum class ENotificationType(val value: String) {
    COINS("coins"),
    WEB("web"),
    DAILY("daily"),
    SCREEN("screen");

    enum class ENotificationScreen(val value: Int) {
        MARKET(12),
        TOPICS(13)
    }
}
