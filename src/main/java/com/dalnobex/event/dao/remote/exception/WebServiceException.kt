package com.dalnobex.event.dao.remote.exception

/**
 * A failed call to the event server, with the HTTP status (or 500 for a local failure) as its code.
 * Callers read the code under several names.
 */
class WebServiceException(message: String?, val code: Int) : Exception(message) {

    val responseCode get() = code
    val statusCode get() = code
    val errorCode get() = code

    /** Session expired (401/403) or app inactive (503): the user has to start over. */
    val isFatal get() = isFatalCode(code)

    @JvmName("isFatalCall")
    fun isFatal() = isFatal

    @get:JvmName("hasResponseCode")
    val hasResponseCode get() = code > 0

    companion object {
        @JvmStatic
        fun isFatalCode(code: Int) = code == 401 || code == 403 || code == 503
    }
}
