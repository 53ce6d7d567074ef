/*
 * Adds an APS card request to PaymentRepositoryImpl: it posts a JSON body to a gateway-prefixed
 * cloudpayments addcard path and maps the reply into a Result2. The gateway segment comes from the
 * flagr GatewayConfig and the host from authRepository, so both are read before the request is
 * sent. A 2xx status with a non-empty body is parsed with the shared gson into
 * CloudPaymentsApsResponse. Other statuses try to parse an ErrorResponse and, if that fails, log
 * the raw body to the server. Failures while reading the response become a bare error, and earlier
 * failures go through toErrorResult.
 */
package ru.altavan.data_payment.impl

import app.auth2.ErrorMapper
import app.auth2.toErrorResult
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import app.result2.Result2
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Loggable
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_payment.api.entity.CloudPaymentsApsRequestBody
import ru.altavan.data_payment.api.entity.CloudPaymentsApsResponse
import java.util.concurrent.CancellationException

internal suspend fun PaymentRepositoryImpl.cloudPaymentsApsRequest(
    cardPayType: String,
    url: String,
    os: String,
): Result2<CloudPaymentsApsResponse> = try {
    val requestBody = CloudPaymentsApsRequestBody(
        cardPayType = cardPayType,
        url = url,
        os = os,
    )
    // The gateway name becomes the first path segment: name "gw" gives
    // base/gw/api/v1/cloudpayments/addcard/aps.
    val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
    val response: HttpResponse = httpClient.post {
        method = HttpMethod.Post
        url("${authRepository.getBaseUrl()}/$gatewayName/api/v1/cloudpayments/addcard/aps")
        contentType(ContentType.Application.Json)
        setBody(requestBody)
    }

    // Failures while reading or mapping the response fall back to a generic error
    try {
        val text = response.bodyAsText(Charsets.UTF_8)

        // Flattening the single range gives codes 200 through 299, so a 204 counts as success.
        val successCodes = listOf(200..299)
        when {
            response.status.value in successCodes.flatMap { it } -> {
                // An empty success body is thrown and ends in the error built by the enclosing
                // catch.
                if (text.isEmpty()) {
                    throw Exception("Expected response body but got empty")
                }
                Result2.Success(
                    data = ErrorMapper.gson.fromJson(text, CloudPaymentsApsResponse::class.java),
                )
            }

            else -> {
                val errorResponse = try {
                    ErrorMapper.gson.fromJson(text, ErrorResponse::class.java)
                } catch (cancellationException: CancellationException) {
                    null
                } catch (throwable: Throwable) {
                    CloudPaymentsApsLogger().logger
                        .createErrorLog("Server response parse body exception", throwable)
                        .logToServer(response = response, rawBody = text)
                    null
                }

                // The message prefers the first value of the first errors entry, else the status
                // description, such as "Bad Request" for a 400 with an unparsable body.
                Result2.Error(
                    message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                        ?: response.status.description,
                    statusCode = response.status.value,
                    customServerExceptionCode = errorResponse?.customServerExceptionCode?.name,
                )
            }
        }
    } catch (exception: Exception) {
        if (exception is CancellationException) throw exception
        Result2.Error(
            message = CloudPaymentsApsApiConfig().apiConfig.baseUrl,
        )
    }
} catch (throwable: Throwable) {
    throwable.toErrorResult()
}

/**
 * Tags the log with action and type, attaches the raw body, request URL, method and status code,
 * then sends it.
 */
private fun Loggable.logToServer(
    action: String = "parseError",
    type: String = "networkRequest",
    response: HttpResponse,
    rawBody: String,
) {
    withAction(action)
        .withType(type)
        .withField("raw_body", rawBody)
        .withField("request_url", response.request.url)
        .withField("request_method", response.request.method.value)
        .withField("status_code", response.status.value)
        .send()
}
