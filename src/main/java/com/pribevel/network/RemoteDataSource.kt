/*
 * Copies each request with a time header holding epoch milliseconds at send time and passes it
 * down the chain; header replaces any earlier time header.
 */
package com.pribevel.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the device time to every request to the game's API.
 */
class RemoteDataSource : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("time", System.currentTimeMillis().toString())
            .build()
        return chain.proceed(request)
    }
}
