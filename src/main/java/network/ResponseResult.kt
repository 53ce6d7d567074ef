package network

import app.auth2.ErrorMapper
import app.result2.Result2
import com.google.gson.reflect.TypeToken
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import ru.altavan.core_network.api.entity.ErrorResponse

/**
 * Reads a gateway answer into Result2: a 2xx body is parsed as [T]; any other status becomes an
 * Error with the first message of the server's error body (else the status description), its
 * code and the server's exception code. An empty 2xx body is an error with the default message.
 */
suspend inline fun <reified T> HttpResponse.mapToResult(): Result2<T> {
    val body = bodyAsText(Charsets.UTF_8)
    val code = status.value
    if (code in 200..299) {
        if (body.isEmpty()) return Result2.Error(ErrorMapper.defaultMessage())
        return Result2.Success(ErrorMapper.gson.fromJson<T>(body, object : TypeToken<T>() {}.type))
    }
    val errorBody = runCatching { ErrorMapper.gson.fromJson(body, ErrorResponse::class.java) }.getOrNull()
    return Result2.Error(
        message = errorBody?.errors?.firstOrNull()?.value?.firstOrNull() ?: status.description,
        statusCode = code,
        customServerExceptionCode = errorBody?.customServerExceptionCode?.name,
    )
}

/** A failed request (no network, timeout, unreadable body) as an Error result; cancellation is thrown on. */
fun handleNetworkException(error: Throwable): Result2.Error = ErrorMapper.toErrorResult(error)
fun errorResult(error: Throwable): Result2.Error = ErrorMapper.toErrorResult(error)
