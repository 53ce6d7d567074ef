/*
 * Sends the given profile fields as a JSON POST to a profile endpoint and turns the reply into a
 * Result2. The URL is assembled from the endpoint resolver and from the gateway config read
 * through the flagr repository, both obtained from ProfileRepositoryImpl. A 2xx reply with a body
 * is parsed by Gson into an untyped value. Other statuses become a Result2.Error, built from an
 * ErrorResponse when the body parses. Exceptions are mapped to errors at two nested levels.
 */
package ru.altavan.data_profile.impl

import com.google.gson.reflect.TypeToken
import app.auth2.ErrorMapper
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import app.result2.Result2
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_profile.api.entity.request.ProfileRequestBody
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ProfileRepositoryImpl.saveProfileBlock(
    email: String?,
    name: String?,
    lastName: String?,
    cpf: String?,
    rut: String?,
    promotionNotification: Boolean?,
    rideNotification: Boolean?,
): Result2<*> {
    return try {
        val body = ProfileRequestBody(
            email = email,
            name = name,
            lastName = lastName,
            cpf = cpf,
            rut = rut,
            promotionNotification = promotionNotification,
            rideNotification = rideNotification,
        )
        val flagrConfigRepository = getFlagrConfigRepository()
        val gatewayEnvironment = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
        val httpClient = getHttpClient()
        val endpointResolver = getEndpointResolver()
        // The path is joined as resolver value, then gateway name, then api/v1/profile; for
        // example, a gateway named PROD gives .../PROD/api/v1/profile.
        val requestUrl = "${endpointResolver.getAccessToken()}/${gatewayEnvironment.name}/api/v1/profile"
        val response = httpClient.post {
            method = HttpMethod.Post
            url(requestUrl)
            contentType(ContentType.Application.Json)
            setBody(body)
        }
        try {
            // The body is read once as UTF-8 text and reused for the success parse, the error
            // parse and the error log.
            val responseBody = response.bodyAsText(Charsets.UTF_8)
            val code = response.status.value
            if (code in 200..299 || code in intArrayOf()) {
                // A 2xx reply with an empty body does not count as success: this exception is
                // caught below and returned as a Result2.Error.
                if (responseBody.isEmpty()) throw Exception("Expected response body but got empty")
                val type = object : TypeToken<Any>() {}.type
                // With TypeToken<Any>, Gson chooses the result shape from the JSON itself, for
                // example a map for a JSON object.
                Result2.Success(ErrorMapper.gson.fromJson<Any>(responseBody, type))
            } else {
                // An error body that cannot be parsed is logged and treated as missing.
                val errorBody: ErrorResponse? = try {
                    ErrorMapper.gson.fromJson(responseBody, ErrorResponse::class.java)
                } catch (e: CancellationException) {
                    null
                } catch (e: Throwable) {
                    // The raw body, URL, method and status are attached so that an unparsable
                    // reply can be inspected from the log.
                    SaveProfileLoggerHolder().getLogger().createErrorLog("Server response parse body exception", e)
                        .withAction("parseError")
                        .withType("networkRequest")
                        .withField("raw_body", responseBody)
                        .withField("request_url", response.request.url)
                        .withField("request_method", response.request.method.value)
                        .withField("status_code", response.status.value)
                        .send()
                    null
                }
                val statusCode = response.status.value
                // The message is the first value of the first errors entry; otherwise it is the
                // HTTP reason phrase, so a 404 with no usable body gives Not Found.
                val errorMessage: String = errorBody?.errors?.firstOrNull()?.value?.firstOrNull()
                    ?: response.status.description
                Result2.Error(
                    message = errorMessage,
                    statusCode = statusCode,
                    customServerExceptionCode = errorBody?.customServerExceptionCode?.name,
                )
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so it goes to the outer catch and ErrorMapper instead of
            // becoming this generic error.
            if (e is CancellationException) throw e
            Result2.Error(message = SaveProfileKoinHolder().getService().getBaseUrl())
        }
    } catch (e: Throwable) {
        // Failures from the config lookup, URL building or sending the request, plus any
        // cancellation rethrown above, are converted by ErrorMapper.toErrorResult.
        ErrorMapper.toErrorResult(e)
    }
}
