/*
 * Posts a cancellation for one subscription, with its reasons, to the gateway and turns the HTTP
 * outcome into a Result2. The gateway name comes from the flagr config and is joined onto the auth
 * base URL. A 2xx reply must carry a body, which Gson parses into SubscriptionCancelResponse. Any
 * other status is read as an ErrorResponse to build the error message and custom code, and a
 * failure to parse that body is logged through CancelSubscriptionLoggerHolder.
 */
package ru.altavan.data_subscription.impl

import com.google.gson.reflect.TypeToken
import io.ktor.client.request.preparePost
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import app.auth2.ErrorMapper
import app.auth2.toErrorResult
import app.result2.Result2
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_subscription.api.entity.request.SubscriptionCancelRequest
import ru.altavan.data_subscription.api.entity.response.SubscriptionCancelResponse
import java.util.concurrent.CancellationException
import kotlin.text.Charsets

internal suspend fun SubscriptionRepositoryImpl.cancelSubscriptionRequest(
    subscriptionId: String,
    reasons: List<String>,
): Result2<SubscriptionCancelResponse> {
    return try {
        val subscribeRequest = SubscriptionCancelRequest(
            id = subscriptionId,
            reasons = reasons
        )
        // Fetched on every call, so a change to the flagr gateway config applies to the next
        // request.
        val gatewayName: String = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
        val requestUrl = "${authRepository.getBaseUrl()}/$gatewayName/api/v1/subscriptions/cancel"

        val response = httpClient.preparePost {
            method = HttpMethod.Post
            url(requestUrl)
            contentType(ContentType.Application.Json)
            setBody(subscribeRequest)
        }.execute()
        val successResponseCodes = intArrayOf()

        try {
            val rawBody = response.bodyAsText(Charsets.UTF_8)
            // Any status from 200 through 299 counts as success.
            val isSuccess = response.status.value in 200..299 || successResponseCodes.contains(response.status.value)

            if (isSuccess) {
                val body = rawBody

                if (body.isNotEmpty()) {
                    val javaType = object : TypeToken<SubscriptionCancelResponse>() {}.type
                    Result2.Success(ErrorMapper.gson.fromJson<SubscriptionCancelResponse>(body, javaType))
                } else {
                    // Thrown here so the inner catch below turns an empty success body into an
                    // error result.
                    throw Exception("Expected response body but got empty")
                }
            } else {

                // A body that fails to parse is logged with the URL, method and status and then
                // treated as absent, so an error result is still returned.
                val errorResponse: ErrorResponse? = try {
                    ErrorMapper.gson.fromJson<ErrorResponse>(rawBody, ErrorResponse::class.java)
                } catch (e: CancellationException) {
                    null
                } catch (e: Throwable) {
                    CancelSubscriptionLoggerHolder().logger.createErrorLog("Server response parse body exception", e)
                        .withAction("parseError")
                        .withType("networkRequest")
                        .withField("raw_body", rawBody)
                        .withField("request_url", response.request.url)
                        .withField("request_method", response.request.method.value)
                        .withField("status_code", response.status.value)
                        .send()
                    null
                }

                // Uses the first message of the first error entry, falling back to the status
                // text, for example "Not Found" for a 404.
                val description =
                    errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                        ?: response.status.description

                val customServerExceptionCode = errorResponse?.customServerExceptionCode?.name

                Result2.Error(
                    message = description,
                    statusCode = response.status.value,
                    customServerExceptionCode = customServerExceptionCode
                )
            }
        } catch (e: Exception) {
            // Rethrown so that coroutine cancellation is not turned into an error result.
            if (e is CancellationException) throw e
            Result2.Error(message = CancelSubscriptionApiHolder().api.baseUrl)
        }
    } catch (e: Throwable) {
        // Catches failures from reading the config, building the URL or executing the request, and
        // maps each one to an error result.
        e.toErrorResult()
    }
}
