package com.pribevel.dataClasses

import com.pribevel.db.models.LevelModel

/** An open level row: the level with its solved and total question counts. */
data class LevelOpenItem(
    val levelModel: LevelModel,
    val levelNum: Int,
    val solvedCount: Int,
    val totalQuestions: Int
)
