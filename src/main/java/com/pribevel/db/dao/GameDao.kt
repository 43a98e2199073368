/*
 * Room queries over the games table: listing rows by their available flag, reading one by id,
 * storing a game, and setting its rewarded flag in place.
 */
package com.pribevel.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.pribevel.db.models.GameModel

@Dao
interface GameDao {

    @Query("SELECT * FROM games WHERE available = :available")
    suspend fun getAvailableGames(available: Boolean = true): List<GameModel>

    @Query("SELECT * FROM games WHERE id = :id")
    suspend fun getGameById(id: String): GameModel?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGame(game: GameModel)

    /**
     * An unknown id updates no row.
     */
    @Query("UPDATE games SET isRewarded = :isRewarded WHERE id = :id")
    suspend fun markAsRewarded(id: String, isRewarded: Boolean = true)
}
