package app.auth2

import app.result2.Result2
import com.google.gson.Gson
import io.ktor.client.plugins.ResponseException
import kotlin.coroutines.cancellation.CancellationException
import org.koin.core.context.GlobalContext

/**
 * Shared Gson of the data layer and the mapping of a failed request to Result2.Error. The thrown
 * error stays in the result, so callers can tell a lost connection (UnknownHostException) from a
 * server answer.
 */
class ErrorMapper {
    companion object {

        /** Parses the server's JSON; dates in ISO 8601 are read by Gson's default date adapter. */
        @JvmField
        val gson: Gson = Gson()

        fun getGson(): Gson = gson

        fun gson(): Gson = gson

        /**
         * An HTTP error keeps its status code and description; any other failure (no network,
         * timeout, unreadable body) gets the app's default error message, or the exception's
         * message when none is bound. Cancellation is not an error: it is thrown on.
         */
        fun toErrorResult(error: Throwable): Result2.Error {
            if (error is CancellationException) throw error
            return when (error) {
                is ResponseException -> Result2.Error(
                    message = error.response.status.description,
                    statusCode = error.response.status.value,
                    throwable = error,
                )
                else -> Result2.Error(message = defaultMessage() ?: error.message, throwable = error)
            }
        }

        fun Throwable.toErrorResult(): Result2.Error = toErrorResult(this)

        fun mapError(error: Throwable): Result2.Error = toErrorResult(error)

        fun mapException(error: Throwable): Result2.Error = toErrorResult(error)

        /** The app's text for a failed request, null while no ApiConfig is bound. */
        fun defaultMessage(): String? =
            GlobalContext.getOrNull()?.getOrNull<ApiConfig>()?.getDefaultErrorMessage()
    }
}

fun Throwable.toErrorResult(): Result2.Error = ErrorMapper.toErrorResult(this)

fun mapError(error: Throwable): Result2.Error = ErrorMapper.toErrorResult(error)

fun mapException(error: Throwable): Result2.Error = ErrorMapper.toErrorResult(error)
