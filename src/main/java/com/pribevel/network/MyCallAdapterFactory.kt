/*
 * Retrofit asks the factory about each method's return type; Result<X> gets an adapter whose adapt
 * executes the call synchronously on the calling thread, and any other type is declined so other
 * factories handle it.
 */
package com.pribevel.network

import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Lets ApiService methods return Result<T>: the call is executed and its response, HTTP error or
 * IO failure is turned into SuccessResult, ErrorResult or ErrorResult.
 */
class MyCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // A raw Result without a type argument is declined too, because the body type comes from
        // that argument.
        if (getRawType(returnType) != Result::class.java || returnType !is ParameterizedType) return null
        // For Result<MGamesData> the body type handed to the converters is MGamesData.
        return ResultCallAdapter<Any>(getParameterUpperBound(0, returnType))
    }

    private class ResultCallAdapter<T>(private val responseType: Type) : CallAdapter<T, Result<T>> {
        override fun responseType(): Type = responseType

        override fun adapt(call: Call<T>): Result<T> = try {
            val response = call.execute()
            if (response.isSuccessful) {
                // A successful response may still carry a null body, which becomes
                // SuccessResult(null).
                Result.SuccessResult(response.body())
            } else {
                // E.g. code 404 with message Not Found gives ErrorResult("404 Not Found").
                Result.ErrorResult("${response.code()} ${response.message()}")
            }
        } catch (e: IOException) {
            // Only IOException is caught here; any other exception reaches the caller.
            Result.ErrorResult(e.message ?: e.javaClass.simpleName)
        }
    }
}
