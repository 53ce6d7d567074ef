/*
 * Posts a subscription purchase to the gateway and turns the HTTP outcome into a Result2<Unit>. It
 * builds the body from the arguments, takes a path segment from the flagr GatewayConfig name and
 * an access token, then sends the request as JSON. A success status gives Success; any other
 * status is read as an ErrorResponse to build Result2.Error. Failures while reading the response
 * give the configured default message, and earlier failures go through toErrorResult.
 */
package ru.altavan.data_subscription.impl

import com.google.gson.reflect.TypeToken
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.contentType
import app.auth2.gson
import app.auth2.toErrorResult
import app.result2.Result2
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_subscription.api.entity.request.SubscriptionBuyRequestBody
import java.util.concurrent.CancellationException

/**
 * Written as an extension so it can use the repository's httpClient, flagrConfigRepository and
 * authRepository; a null purchaseScenario or period is passed into the body unchanged.
 */
internal suspend fun SubscriptionRepositoryImpl.buySubscriptionRequest(
    type: String,
    purchaseScenario: SubscriptionBuyRequestBody.PurchaseScenario?,
    autoRenewal: Boolean,
    period: DurationPeriod?
): Result2<Unit> {
    return try {
        val requestBody = SubscriptionBuyRequestBody(
            type,
            purchaseScenario,
            autoRenewal,
            period
        )

        val url = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name

        val accessToken = authRepository.getAccessToken()

        // The gateway base URL (the signed-in client adds the session's bearer token itself).
        val response = httpClient.post("${accessToken}/${url}/api/v1/subscriptions/buy") {
            contentType(ContentType.Application.Json)
            setBody(requestBody)
        }

        // Status codes accepted as success in addition to 2xx
        val successCodes = intArrayOf()
        try {
            val rawBody = response.bodyAsText(Charsets.UTF_8)
            val status = response.status.value
            // successCodes is empty, so only statuses 200 through 299 succeed; adding 409 to it
            // would make a 409 a Success too.
            if (status in 200..299 || successCodes.contains(response.status.value)) {
                if (rawBody.isEmpty()) {
                    Result2.Success(Unit)
                } else {
                    // A non-empty success body still goes through gson; any Exception from that
                    // lands in the catch below and yields the default error message.
                    val resultType = object : TypeToken<Unit>() {}.type
                    Result2.Success(gson.fromJson<Unit>(rawBody, resultType))
                }
            } else {
                // If the error body cannot be parsed, the raw body, URL, method and status are
                // logged and the result is null, so the message falls back to the status
                // description.
                val errorResponse: ErrorResponse? = try {
                    gson.fromJson(rawBody, ErrorResponse::class.java)
                } catch (e: CancellationException) {
                    null
                } catch (e: Throwable) {
                    BuySubscriptionLoggers().logger.createErrorLog("Server response parse body exception", e)
                        .withAction("parseError")
                        .withType("networkRequest")
                        .withField("raw_body", rawBody)
                        .withField("request_url", response.request.url)
                        .withField("request_method", response.request.method.value)
                        .withField("status_code", response.status.value)
                        .send()
                    null
                }

                val errorStatusCode = response.status.value
                // First server-provided error text, otherwise the HTTP status description
                val message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                    ?: response.status.description
                Result2.Error(
                    message,
                    errorStatusCode,
                    customServerExceptionCode = errorResponse?.customServerExceptionCode?.name,
                )
            }
        } catch (e: Exception) {
            // Cancellation is rethrown here instead of being mapped to the default message.
            if (e is CancellationException) throw e
            Result2.Error(BuySubscriptionApiLoggers().apiLogger.getDefaultErrorMessage())
        }
    } catch (e: Throwable) {
        // Catches failures from the config lookup, the token fetch and the post itself, along with
        // anything the inner block rethrows.
        e.toErrorResult()
    }
}
