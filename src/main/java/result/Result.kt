package result

/**
 * Outcome of a backend call in the data modules that use this name (the others use
 * app.result2.Result2): the parsed body, or the error message with the HTTP code when there was
 * one.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()

    data class Error(
        val message: String?,
        val code: Int? = null,
        val statusCode: Int? = code,
        val cause: Throwable? = null,
        val customServerExceptionCode: String? = null,
    ) : Result<Nothing>()
}
