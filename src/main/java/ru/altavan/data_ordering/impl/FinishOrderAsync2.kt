/*
 * Sends the finish-order request for one order and turns the HTTP reply into a Result2.
 * finishOrderAsync2 is the entry point and wraps finishOrder. finishOrder builds a JSON POST from
 * the order id and coordinates and executes it. It then parses a FinishOrderResponse on 2xx, or an
 * ErrorResponse otherwise. ErrorMapper's Gson does all parsing, and ServiceHolder supplies the
 * fallback message when reading or parsing fails.
 */
package ru.altavan.data_ordering.impl

import com.google.gson.reflect.TypeToken
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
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
import ru.altavan.data_ordering.api.entity.FinishOrderRequestBody
import ru.altavan.data_ordering.api.entity.FinishOrderResponse
import ru.altavan.data_ordering.api.entity.MapCoordinatesModel
import java.util.concurrent.CancellationException
import kotlin.text.Charsets

internal suspend fun OrderingRepositoryImpl.finishOrderAsync2(
    orderId: String,
    coordinates: MapCoordinatesModel,
): Result2<FinishOrderResponse> {
    // Any exception escaping finishOrder, including one thrown while building or sending the
    // request, is converted by toErrorResult instead of propagating.
    return try {
        finishOrder(orderId, coordinates)
    } catch (e: Exception) {
        e.toErrorResult()
    }
}

private suspend fun OrderingRepositoryImpl.finishOrder(
    orderId: String,
    coordinates: MapCoordinatesModel,
): Result2<FinishOrderResponse> {
    val endOrderBody = FinishOrderRequestBody(
        identifier = orderId,
        latitude = coordinates.latitude,
        longitude = coordinates.longitude,
    )
    // The gateway name is read from the flag config on every call and becomes a path segment: base
    // B and gateway G give B/G/api/v2/order/end.
    val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
    val httpClient = httpClient
    val endpointResolver = endpointResolver
    val baseUrl = endpointResolver.getAccessToken()
    val builder = HttpRequestBuilder()
    builder.method = HttpMethod.Post
    val url = baseUrl + "/" + gatewayName + "/api/v2/order/end"
    builder.url(url)
    builder.contentType(ContentType.Application.Json)
    builder.setBody(endOrderBody)
    builder.method = HttpMethod.Post
    val response = HttpStatement(builder, httpClient).execute()
    val producesCodes = IntArray(0)
    // Failures while reading the response are reported with the default error message
    try {
        val bodyText = response.bodyAsText(Charsets.UTF_8)
        val statusCode = response.status.value
        // Any 2xx status counts as success; producesCodes is empty, so it adds no other codes.
        val ok = statusCode in 200..299
        if (ok || producesCodes.contains(response.status.value)) {
            // A 2xx reply with no body, such as 204, throws here and lands in the outer catch with
            // the default error message.
            if (bodyText.isEmpty()) {
                throw Exception("Expected response body but got empty")
            }
            val type = object : TypeToken<FinishOrderResponse>() {}.type
            val gsonValue: FinishOrderResponse = ErrorMapper.getGson().fromJson(bodyText, type)
            return Result2.Success(gsonValue)
        }
        response.status.value
        var errorResponse: ErrorResponse?
        try {
            // Only non-2xx replies reach this point. A body that is not valid ErrorResponse JSON
            // is logged with the raw body, URL, method and status, then treated as absent.
            errorResponse = ErrorMapper.getGson().fromJson(bodyText, ErrorResponse::class.java)
        } catch (_: CancellationException) {
            errorResponse = null
        } catch (throwable: Throwable) {
            val loggableException = LoggerHolder().getLogger().createErrorLog("Server response parse body exception", throwable)
            val logBuilder = loggableException.withAction("parseError")
            logBuilder.withType("networkRequest").withField("raw_body", bodyText).withField("request_url", response.request.url).withField("request_method", response.request.method.value).withField("status_code", response.status.value).send()
            errorResponse = null
        }
        val responseStatusCode = response.status.value
        // The message is the first value of the first errors entry. With no parsed body or no
        // errors it falls back to the status text, e.g. Not Found for 404.
        val errorMessage = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull() ?: response.status.description
        val exceptionCode = errorResponse?.customServerExceptionCode?.name
        return Result2.Error(
            message = errorMessage,
            statusCode = responseStatusCode,
            customServerExceptionCode = exceptionCode,
        )
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine stops instead of returning an error result.
        if (e is CancellationException) throw e
        val message = ServiceHolder().getService().getDefaultErrorMessage()
        return Result2.Error(message = message)
    }
}
