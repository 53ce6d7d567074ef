/*
 * Fetches the user profile over HTTP and mirrors the outcome into profileState. Unless a held
 * profile short-circuits the call, a GET URL is built from endpointResolver.getAccessToken() and
 * the GatewayConfig name, and the response body is parsed with ErrorMapper.gson. A 2xx body
 * becomes Success, another status becomes Error with the server's message and custom code, and a
 * thrown exception becomes Error carrying the configured baseUrl. Coroutine cancellation is
 * rethrown rather than stored.
 */
package ru.altavan.data_profile.impl

import com.google.gson.reflect.TypeToken
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url as setUrl
import java.lang.reflect.Type
import java.util.concurrent.CancellationException
import app.auth2.ErrorMapper
import io.ktor.http.HttpMethod
import app.result2.Result2
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_profile.api.entity.response.ProfileResponse
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request as sentRequest

internal suspend fun ProfileRepositoryImpl.getProfileBody(useCache: Boolean): Result2<ProfileResponse> {
    // When useCache is false and a profile is already held, that profile is returned with no
    // request, and profileState is left unchanged.
    if (!useCache && profileState.value != null) {
        return Result2.Success(profileState.value ?: throw IllegalArgumentException("Required value was null."))
    }

    var result: Result2<ProfileResponse>

    val flagrConfigRepository = this.flagrConfigRepository
    val gatewayConfig = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
    // The gateway flag's name becomes the path segment between the resolved base and
    // /api/v1/profile.
    val service = gatewayConfig.name

    val client = httpClient
    val profileUrl = "${endpointResolver.getAccessToken()}/$service/api/v1/profile"
    val request = HttpRequestBuilder()
    request.setUrl(profileUrl)
    request.method = HttpMethod.Get

    // Status codes accepted as successful in addition to 2xx
    val errorCodes = intArrayOf()
    try {
        val response: HttpResponse = HttpStatement(request, client).execute()
        val bodyString = response.bodyAsText(Charsets.UTF_8)
        val statusCode = response.status.value

        // errorCodes is empty, so only 200..299 take this branch; a 404 or 500 goes to the error
        // branch.
        if (statusCode in 200..299 || errorCodes.contains(response.status.value)) {
            if (bodyString.isEmpty()) {
                // An empty 2xx body, such as one from a 204, throws here and is turned into an
                // Error by the outer catch.
                throw Exception("Expected response body but got empty")
            }

            val type: Type = object : TypeToken<ProfileResponse>() {}.type
            val data: ProfileResponse = ErrorMapper.gson.fromJson(bodyString, type)
            result = Result2.Success(data)
        } else {
            var errorResponse: ErrorResponse? = null
            try {
                errorResponse = ErrorMapper.gson.fromJson(bodyString, ErrorResponse::class.java)
            } catch (ce: CancellationException) {
                // Cancellation while parsing the error body leaves errorResponse null and logs
                // nothing.
                errorResponse = null
            } catch (e: Throwable) {
                // Any other parse failure is logged with the raw body, URL, method and status, and
                // the message then falls back to the status description.
                LoggerHolder().logger.createErrorLog("Server response parse body exception", e)
                    .withAction("parseError")
                    .withType("networkRequest")
                    .withField("raw_body", bodyString)
                    .withField("request_url", response.sentRequest.url)
                    .withField("request_method", response.sentRequest.method.value)
                    .withField("status_code", response.status.value)
                    .send()
                errorResponse = null
            }

            val errorStatusCode = response.status.value
            // The message is the first value of the first errors entry; with an unparsable body, a
            // 503 yields its status description, "Service Unavailable".
            val messageText = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull() ?: response.status.description
            val customServerErrorCode = errorResponse?.customServerExceptionCode?.name
            result = Result2.Error(message = messageText, statusCode = errorStatusCode, customServerExceptionCode = customServerErrorCode)
        }
    } catch (e: Exception) {
        // Cancellation is rethrown so the caller's coroutine stops instead of receiving an Error
        // and clearing profileState.
        if (e is CancellationException) throw e
        // Network failures, empty 2xx bodies and JSON errors on success all end here; a new
        // ConfigHolder looks up ApiConfig from Koin on each failure to supply baseUrl as the
        // message.
        result = Result2.Error(message = ConfigHolder().config.baseUrl)
    }

    // Any Error clears the held profile, so the short-circuit at the top applies only after a
    // Success.
    when (result) {
        is Result2.Error -> profileState.emit(null)
        is Result2.Success -> profileState.emit(result.data)
    }

    return result
}
