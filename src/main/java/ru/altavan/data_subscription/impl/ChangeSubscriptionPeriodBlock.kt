/*
 * Sends a subscription period change to the gateway and turns the HTTP outcome into a
 * Result2<Unit>, all on Dispatchers.IO. The gateway name read from the flagr config is placed
 * between the auth base URL and the endpoint path. A 2xx status yields Success. Any other status
 * is parsed as ErrorResponse, and a body that cannot be parsed is logged. Failures while reading
 * the response become ApiConfig's default error message, while failures before that go through
 * mapError.
 */
package ru.altavan.data_subscription.impl

import app.auth2.gson
import app.auth2.mapError
import app.result2.Result2
import com.google.gson.reflect.TypeToken
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_subscription.api.entity.request.ChangeSubscriptionPeriodRequestBody

/**
 * Extension on SubscriptionRepositoryImpl that uses its flagrConfigRepository, authRepository and
 * httpClient. A null period is passed into the request body as is.
 */
internal suspend inline fun SubscriptionRepositoryImpl.changeSubscriptionPeriodBlock(
    subscriptionId: String,
    period: DurationPeriod?,
): Result2<Unit> = withContext(Dispatchers.IO) {
    try {
        val requestBody = ChangeSubscriptionPeriodRequestBody(
            subscriptionId = subscriptionId,
            period = period
        )
        val gatewayConfig = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
        val baseUrl = gatewayConfig.name
        val callRequest = httpClient.post {
            // With base URL B and gateway name G, this becomes
            // B/G/api/v1/subscriptions/change_period.
            url("${authRepository.getBaseUrl()}/$baseUrl/api/v1/subscriptions/change_period")
            contentType(ContentType.Application.Json)
            setBody(requestBody)
        }

        try {
            val rawBody = callRequest.bodyAsText(Charsets.UTF_8)
            val statusCode = callRequest.status.value
            // The range is inclusive, so a 204 with an empty body returns Success(Unit) without
            // calling Gson.
            if (statusCode in 200..299) {
                if (rawBody.isEmpty()) {
                    Result2.Success(Unit)
                } else {
                    // A non-empty 2xx body is still run through Gson against Unit, so an exception
                    // there is caught below and returns the default error.
                    val type = object : TypeToken<Unit>() {}.type
                    Result2.Success(gson.fromJson<Unit>(rawBody, type))
                }
            } else {
                val errorResponse: ErrorResponse? = try {
                    gson.fromJson(rawBody, ErrorResponse::class.java)
                } catch (e: CancellationException) {
                    null
                } catch (e: Throwable) {
                    // Logs the raw body, URL, method and status, then yields null so the message
                    // falls back to the status description.
                    PeriodLoggerProvider().logger
                        .createErrorLog("Server response parse body exception", e)
                        .withAction("parseError")
                        .withType("networkRequest")
                        .withField("raw_body", rawBody)
                        .withField("request_url", callRequest.request.url)
                        .withField("request_method", callRequest.request.method.value)
                        .withField("status_code", callRequest.status.value)
                        .send()
                    null
                }

                val errorCode = callRequest.status.value
                // Falls back to the HTTP status description when the server sent no error text
                val message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                    ?: callRequest.status.description
                // The HTTP status code is the error code, and customServerExceptionCode is set
                // only when the error body parsed.
                Result2.Error(
                    message,
                    errorCode,
                    customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                )
            }
        } catch (e: Exception) {
            // Cancellation is rethrown past this handler, so it reaches mapError below and not the
            // default error message.
            if (e is CancellationException) throw e
            Result2.Error(PeriodClientProvider().client.defaultErrorMessage())
        }
    } catch (e: Throwable) {
        // Handles anything thrown by the config lookup, the base URL or sending the request.
        mapError(e)
    }
}
