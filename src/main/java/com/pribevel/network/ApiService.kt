/*
 * The relative path resolves against the Retrofit base URL; MarketRepository calls getGames on the
 * IO dispatcher.
 */
package com.pribevel.network

import com.pribevel.model.MGamesData
import retrofit2.http.GET

/**
 * The game's HTTP API. Calls run on the calling thread and answer with a Result
 * (see MyCallAdapterFactory).
 */
interface ApiService {
    @GET("games/data/our_games/games.json")
    fun getGames(): Result<MGamesData>
}
