/*
 * Sends the finish-order request for one order and turns the HTTP outcome into a Result2. The
 * invoke method builds a JSON body from the order id and coordinates, then builds the URL from the
 * gateway name in flagr config. It POSTs through the repository's shared httpClient. A 2xx reply
 * with a body is parsed into FinishOrderResponse. Any other status becomes an Error carrying the
 * server's message, falling back to the status text. Failures while reading or parsing give the
 * default API error message, and failures before that go through ErrorMapper.
 */
package ru.altavan.data_ordering.impl

import com.google.gson.reflect.TypeToken
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import java.lang.reflect.Type
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import app.auth2.ErrorMapper
import app.result2.Result2
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_ordering.api.entity.FinishOrderRequestBody
import ru.altavan.data_ordering.api.entity.FinishOrderResponse
import ru.altavan.data_ordering.api.entity.MapCoordinatesModel

internal class FinishOrderBlock(
    private val orderId: String,
    private val model: MapCoordinatesModel,
    private val impl: OrderingRepositoryImpl
) {
    suspend operator fun invoke(
        scope: CoroutineScope
    ): Result2<FinishOrderResponse> = try {
        val body = FinishOrderRequestBody(
            identifier = orderId,
            latitude = model.latitude,
            longitude = model.longitude
        )
        // The gateway segment comes from the flagr config's name, so each request reads the
        // current value.
        val gateway = impl.flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
        val client = impl.httpClient
        // The URL prefix is whatever endpointResolver.getAccessToken returns, followed by the
        // gateway name and the fixed end path.
        val requestUrl = "${impl.endpointResolver.getAccessToken()}/$gateway/api/v1/order/end"
        val response = client.post {
            method = HttpMethod.Post
            url(requestUrl)
            contentType(ContentType.Application.Json)
            setBody(body)
        }
        try {
            // This is empty, so only 200 to 299 counts as success.
            val additionalSuccessCodes = intArrayOf()
            val raw = response.bodyAsText(Charsets.UTF_8)
            if (response.status.value in 200 until 300 || additionalSuccessCodes.contains(response.status.value)) {
                // A success needs a body, and an empty one is sent to the catch below as the
                // default error.
                if (raw.isEmpty()) {
                    throw Exception("Expected response body but got empty")
                }
                val type: Type = object : TypeToken<FinishOrderResponse>() {}.type
                Result2.Success(ErrorMapper.gson.fromJson<FinishOrderResponse>(raw, type))
            } else {
                // A parse failure is logged with the raw body, URL, method and status, then
                // treated as null, so the error message falls back to the status description.
                val errorResponse: ErrorResponse? = try {
                    ErrorMapper.gson.fromJson(raw, ErrorResponse::class.java)
                } catch (e: CancellationException) {
                    null
                } catch (e: Throwable) {
                    LoggerHolder().getLogger()
                        .createErrorLog("Server response parse body exception", e)
                        .withAction("parseError")
                        .withType("networkRequest")
                        .withField("raw_body", raw)
                        .withField("request_url", response.request.url)
                        .withField("request_method", response.request.method.value)
                        .withField("status_code", response.status.value)
                        .send()
                    null
                }
                val code = response.status.value
                // Prefer the first server-provided error text, fall back to the HTTP status description
                val message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                    ?: response.status.description
                Result2.Error(
                    message = message,
                    statusCode = code,
                    customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                )
            }
        } catch (e: Exception) {
            // Cancellation is rethrown to the outer catch instead of becoming a default-message
            // error.
            if (e is CancellationException) throw e
            Result2.Error(message = ApiHolder().getApi().getDefaultErrorMessage())
        }
    } catch (e: Exception) {
        // This catch covers failures while reading config, building the URL or sending the
        // request.
        ErrorMapper.toErrorResult(e)
    }
}
