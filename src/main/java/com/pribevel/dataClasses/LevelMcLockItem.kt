package com.pribevel.dataClasses

import com.pribevel.db.models.LevelModel

/** A locked multiple-choice level card with the score still needed to open it. */
data class LevelMcLockItem(
    val levelModel: LevelModel,
    val levelNum: Int,
    val scoreToUnlock: Int
)
