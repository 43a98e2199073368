package com.pribevel.dataClasses

import com.pribevel.db.models.GameModel

/**
 * One of our other games in the market; isDownloaded starts as whether it is installed.
 */
data class MarketOurGameRowItem(
    val game: GameModel,
    val title: String,
    val imageUrl: String,
    val isInstalled: Boolean
) {
    val gameModel: GameModel get() = game
    var isDownloaded: Boolean = isInstalled
}
