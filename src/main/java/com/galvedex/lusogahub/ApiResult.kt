package com.galvedex.lusogahub

/**
 * Outcome of a backend call: the parsed data, or the message to show.
 */
sealed class ApiResult<out T> {
    data class Success<T>(val data: T) : ApiResult<T>()
    data class Error(val message: String) : ApiResult<Nothing>()
}
