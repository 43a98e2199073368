/*
 * Five constants with no fields, told apart only by their names and declared order.
 */
package com.pribevel.enums

/**
 * The rows of the about screen.
 */
enum class EAboutRowType {
    APP_VERSION,
    PRIVACY_POLICY,
    FIREBASE_TOKEN,
    CREDIT,
    WRITE_US
}
