package com.sysalio.driversguide.net

/**
 * Generic API result.
 * Either successful, containing data, or unsuccessful, containing an error.
 */
open class ApiResult(val error: Throwable? = null) {

    /**
     * The failure factory always sets an error, so a failure never counts as success.
     */
    companion object Factory {

        fun success() = ApiResult()

        fun failure(error: Throwable) = ApiResult(error)

    }

    open fun hasError() = error != null

    open fun isSuccess() = error == null

}
