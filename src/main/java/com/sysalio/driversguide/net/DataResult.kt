/*
 * Pairs an optional payload with the inherited optional error.
 */
package com.sysalio.driversguide.net

/**
 * A [ApiResult] holding data.
 */
open class DataResult<T>(val data: T? = null, error: Throwable? = null) : ApiResult(error) {

    companion object Factory {

        fun <T> success(data: T) = DataResult(data = data)

        fun <T> failure(error: Throwable) = DataResult<T>(error = error)

    }

    override fun hasError() = error != null

    /**
     * Judged by data, not error: with neither set, neither check holds.
     */
    override fun isSuccess() = data != null

}
