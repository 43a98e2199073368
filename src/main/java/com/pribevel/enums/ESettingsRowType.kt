/*
 * Six constants without fields; SettingsViewModel.getRows adds its rows in its own order, not in
 * this declared one.
 */
package com.pribevel.enums

/**
 * The rows of the settings screen.
 */
enum class ESettingsRowType {
    SOUNDS,
    RESET_GAME,
    STATISTICS,
    CHANGE_LANGUAGE,
    ABOUT,
    CHANGE_DB_TYPE
}
