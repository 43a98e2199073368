package com.pribevel.dataClasses

import com.pribevel.db.models.LevelModel

/** A locked level row: the level and how many more solved questions open it. */
data class LevelLockItem(
    val levelModel: LevelModel,
    val levelNum: Int,
    val remainingToUnlock: Int
)
