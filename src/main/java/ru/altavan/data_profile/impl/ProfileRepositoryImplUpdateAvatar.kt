/*
 * Sends a base64 JPEG avatar to the profile service as a JSON PATCH and turns the HTTP outcome
 * into a Result2. The avatar gets a data-URI prefix when it lacks one, and the gateway path
 * segment comes from the flagr config. A 2xx status gives Success. Other statuses give Error with
 * the first server error text or the status description. Body-handling failures give the default
 * message from ApiConfig, and other failures go through ErrorMapper.
 */
package ru.altavan.data_profile.impl

import com.google.gson.reflect.TypeToken
import io.ktor.client.request.patch
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.contentType
import app.auth2.ErrorMapper
import app.result2.Result2
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_profile.api.entity.request.UpdateAvatarRequestBody
import java.util.concurrent.CancellationException

internal suspend fun ProfileRepositoryImpl.updateAvatar(encodedAvatar: String): Result2<Unit> {
    return try {
        // The prefix is added only when it appears nowhere in the string, so "abc" becomes
        // "data:image/jpeg;base64,abc" and an already prefixed value is sent unchanged.
        val avatar = if (!encodedAvatar.contains("data:image/jpeg;base64,")) {
            "data:image/jpeg;base64,$encodedAvatar"
        } else {
            encodedAvatar
        }

        val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
        val response = httpClient.patch("${baseUrlProvider.getBaseUrl()}/$gatewayName/api/v1/profile/avatar") {
            contentType(ContentType.Application.Json)
            setBody(UpdateAvatarRequestBody(avatar))
        }
        // The array is empty, so only statuses 200 to 299 count as success.
        val additionalSuccessCodes = intArrayOf()
        try {
            val body = response.bodyAsText(Charsets.UTF_8)
            if (response.status.value in 200..299 || response.status.value in additionalSuccessCodes) {
                if (body.isEmpty()) {
                    Result2.Success(Unit)
                } else {
                    // A non-empty success body is still parsed with Gson, and a parse failure
                    // lands in the catch below as the default error message.
                    Result2.Success(ErrorMapper.gson.fromJson<Unit>(body, object : TypeToken<Unit>() {}.type))
                }
            } else {
                response.status.value
                val errorResponse = try {
                    ErrorMapper.gson.fromJson(body, ErrorResponse::class.java)
                } catch (e: CancellationException) {
                    null
                } catch (e: Throwable) {
                    // Other parse failures are logged with the raw body, URL, method and status,
                    // and the result then falls back to the status description.
                    LoggerHolder().logger.createErrorLog("Server response parse body exception", e)
                        .withAction("parseError")
                        .withType("networkRequest")
                        .withField("raw_body", body)
                        .withField("request_url", response.request.url)
                        .withField("request_method", response.request.method.value)
                        .withField("status_code", response.status.value)
                        .send()
                    null
                }
                // Falls back to the HTTP status description when the server sent no error text
                Result2.Error(
                    message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                        ?: response.status.description,
                    statusCode = response.status.value,
                    customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                )
            }
        } catch (e: Exception) {
            // Cancellation is rethrown rather than turned into the default message, and the outer
            // catch then passes it to ErrorMapper.
            if (e is CancellationException) throw e
            Result2.Error(message = KoinServiceHolder().service.getDefaultErrorMessage())
        }
    } catch (throwable: Throwable) {
        // This also covers failures in the config lookup and the request itself.
        ErrorMapper.toErrorResult(throwable)
    }
}
