package com.pribevel.db.models

/**
 * A game's title for one language and country, stored as JSON inside the game row.
 */
data class GameTitleModel(
    val languageCode: String = "",
    val countryCode: String = "",
    val image: String = "",
    val title: String = ""
)
