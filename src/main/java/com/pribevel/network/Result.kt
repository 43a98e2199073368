/*
 * SuccessResult may hold null data; since T is covariant, the Nothing-typed cases fit any
 * Result<T>.
 */
package com.pribevel.network

/**
 * The outcome of a request to the game's API.
 */
sealed class Result<out T> {
    data class SuccessResult<T>(val data: T?) : Result<T>()
    data class ErrorResult(val error: String?) : Result<Nothing>()
    object NoNetworkResult : Result<Nothing>()
}
