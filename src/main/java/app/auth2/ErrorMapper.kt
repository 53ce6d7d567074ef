package app.auth2

import app.result2.Result2
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.ktor.client.plugins.ResponseException
import kotlinx.coroutines.CancellationException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Turns what a request throws into a Result2.Error, and holds the Gson the repositories parse
 * gateway bodies with. The thrown error stays in the result, so callers can tell a lost
 * connection (UnknownHostException) from a server answer.
 */
class ErrorMapper {

    companion object {

        val gson: Gson = GsonBuilder().create()

        @JvmName("gsonInstance")
        fun getGson(): Gson = gson

        fun gson(): Gson = gson

        fun defaultMessage(): String = ApiConfigHolder().apiConfig.getBaseUrl()

        /**
         * Cancellation is not an error: it is rethrown so the caller's coroutine stops.
         */
        fun toErrorResult(throwable: Throwable): Result2.Error {
            if (throwable is CancellationException) throw throwable
            val statusCode = (throwable as? ResponseException)?.response?.status?.value
            val message = throwable.localizedMessage?.takeIf { it.isNotBlank() && statusCode == null }
                ?: runCatching { defaultMessage() }.getOrNull()
            return Result2.Error(message = message, statusCode = statusCode, throwable = throwable)
        }

        fun Throwable.toErrorResult(): Result2.Error = toErrorResult(this)

        fun mapError(throwable: Throwable): Result2.Error = toErrorResult(throwable)

        fun mapException(throwable: Throwable): Result2.Error = toErrorResult(throwable)
    }

    private class ApiConfigHolder : KoinComponent {
        val apiConfig: ApiConfig by inject()
    }
}

val gson: Gson
    get() = ErrorMapper.gson

val networkGson: Gson
    get() = ErrorMapper.gson

@JvmName("gsonInstance")
fun getGson(): Gson = ErrorMapper.gson

fun gson(): Gson = ErrorMapper.gson

fun networkGson(): Gson = ErrorMapper.gson

fun Throwable.toErrorResult(): Result2.Error = ErrorMapper.toErrorResult(this)

fun mapError(throwable: Throwable): Result2.Error = ErrorMapper.toErrorResult(throwable)

fun mapException(throwable: Throwable): Result2.Error = ErrorMapper.toErrorResult(throwable)
