/*
 * Represents an outcome as a Success holding data or an Error; because Error is a
 * Result2<Nothing>, it fits any Result2<T>.
 */
package app.result2

sealed class Result2<out T> {
    data class Success<out T>(
        val data: T
    ) : Result2<T>()

    data class Error(
        val message: String?,
        val statusCode: Int? = null,
        val throwable: Throwable? = null,
        val customServerExceptionCode: String? = null
    ) : Result2<Nothing>()
}
