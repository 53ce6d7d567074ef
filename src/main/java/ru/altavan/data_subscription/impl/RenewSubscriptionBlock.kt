/*
 * Sends a subscription renewal request and turns the outcome into a Result2. The public extension
 * wraps the private call so any thrown failure becomes an error result. The call builds a JSON
 * body from the token and posts it. A 2xx response maps to success. Other statuses map to an error
 * carrying the server's message, the status code and the custom exception code when the error body
 * parses.
 */
package ru.altavan.data_subscription.impl

import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import app.auth2.toErrorResult
import app.auth2.gson
import app.result2.Result2
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_subscription.api.entity.request.SubscriptionRenewRequestBody
import java.util.concurrent.CancellationException

/**
 * Catches Throwable, so failures from sending the request, not only from reading the response,
 * come back through toErrorResult instead of being thrown.
 */
internal suspend fun SubscriptionRepositoryImpl.renewSubscriptionBlock(token: String): Result2<Unit> {
    return try {
        renewSubscriptionCall(token)
    } catch (e: Throwable) {
        e.toErrorResult()
    }
}

private suspend fun SubscriptionRepositoryImpl.renewSubscriptionCall(token: String): Result2<Unit> {
    val body = SubscriptionRenewRequestBody(
        id = token
    )
    val configFlagr = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
    val baseUrl = httpClient
    val version = authRepository.getAccessToken()
    val endpoint = "$version/$configFlagr/api/v1/subscriptions/renew"

    val response = baseUrl.post {
        method = HttpMethod.Post
        url(endpoint)
        contentType(ContentType.Application.Json)
        setBody(body)
    }

    // Failures while reading or mapping the response end in a generic error result
    return try {
        val jsonBody = response.bodyAsText(Charsets.UTF_8)
        val statusCode = response.status.value

        if (statusCode in 200..299 || statusCode in intArrayOf()) {
            // An empty 2xx body counts as success without being handed to Gson.
            return if (jsonBody.isEmpty()) {
                Result2.Success(Unit)
            } else {
                Result2.Success(gson.fromJson(jsonBody, UnitTypeToken().type))
            }
        }

        // A body that does not parse as an ErrorResponse is logged with its raw text, URL, method
        // and status code, and yields null.
        val errorResponse = try {
            gson.fromJson(jsonBody, ErrorResponse::class.java)
        } catch (e: CancellationException) {
            null
        } catch (e: Throwable) {
            LoggerProvider().logger.createErrorLog(
                "Server response parse body exception", e
            ).withAction(
                "parseError"
            ).withType(
                "networkRequest"
            ).withField(
                "raw_body", jsonBody
            ).withField(
                "request_url", response.request.url
            ).withField(
                "request_method", response.request.method.value
            ).withField(
                "status_code", statusCode
            ).send()

            null
        }

        // Example: a 404 whose body fails to parse gives the status description "Not Found" as the
        // message, statusCode 404 and no custom code.
        Result2.Error(
            message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                ?: response.status.description,
            statusCode = statusCode,
            customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
        )
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine stops instead of returning an error result.
        if (e is CancellationException) throw e
        Result2.Error(
            message = ParserProvider().apiConfig.baseUrl
        )
    }
}
