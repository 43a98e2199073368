/*
 * Wraps the games request in a cold Flow: each collection checks connectivity and then calls the
 * API, all on the IO dispatcher, where the blocking call adapter may run.
 */
package com.pribevel.market

import android.content.Context
import android.net.ConnectivityManager
import com.pribevel.model.MGamesData
import com.pribevel.network.ApiService
import com.pribevel.network.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Fetches the market's "our games" data from the game's API.
 */
class MarketRepository(
    private val context: Context,
    private val apiService: ApiService
) {

    /**
     * Emits one result: NoNetworkResult when the device is offline, else the API's answer.
     */
    fun gamesFlow(): Flow<Result<MGamesData>> = flow {
        // Offline, the API is not called at all.
        if (isOnline()) emit(apiService.getGames()) else emit(Result.NoNetworkResult)
    }.flowOn(Dispatchers.IO)

    @Suppress("DEPRECATION")
    private fun isOnline(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network counts as offline.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
