package com.pribevel.dataClasses

import com.pribevel.db.models.LevelModel

/** An open multiple-choice level card; the level's best score is read from levelModel. */
data class LevelMcOpenItem(
    val levelModel: LevelModel,
    val levelNum: Int,
    var isLoading: Boolean = false
)
