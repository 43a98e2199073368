package com.pribevel.db.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One of our other games, shown in the market with a reward for installing it.
 */
@Entity(tableName = "games")
data class GameModel(
    @PrimaryKey val id: String = "",
    val packageName: String = "",
    val image: String = "",
    val rewardAmount: Int = 0,
    val titles: List<GameTitleModel> = emptyList(),
    val available: Boolean = true,
    var isRewarded: Boolean = false,
    val isForPaidPlayers: Boolean = false
)
