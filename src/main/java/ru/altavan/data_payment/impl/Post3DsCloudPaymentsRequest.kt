/*
 * Posts the transaction id and paRes as JSON to a gateway-specific cloudpayments post3ds endpoint
 * and maps the reply to Result2<Unit>. Any 2xx status, or one listed in successCodes, counts as
 * success whatever the body holds. Other statuses become Result2.Error carrying a message from the
 * parsed ErrorResponse or the HTTP status description, the status code and the custom server
 * exception code name, and error bodies that fail to parse are logged. A failure while reading the
 * reply yields an error built from the injected base URL, and anything thrown before that goes
 * through toErrorResult.
 */
package ru.altavan.data_payment.impl

import com.google.gson.reflect.TypeToken
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import app.auth2.gson
import app.auth2.toErrorResult
import app.result2.Result2
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_payment.api.entity.Post3DsCloudPaymentsBody
import kotlin.coroutines.cancellation.CancellationException

internal suspend inline fun PaymentRepositoryImpl.post3DsCloudPaymentsRequest(
    transactionId: String,
    paRes: String,
): Result2<Unit> {

    // The outer guard turns failures in the config lookup, URL building or sending, plus anything
    // that escapes the inner handler, into errors through toErrorResult.
    return try {
        val bodyParam = Post3DsCloudPaymentsBody(transactionId, paRes)

        val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
        // The gateway name becomes a path segment, so a name "gw" gives
        // "<base>/gw/api/v1/cloudpayments/post3ds".
        val requestUrl = "${authRepository.getBaseUrl()}/$gatewayName/api/v1/cloudpayments/post3ds"

        val response = httpClient.post {
            method = HttpMethod.Post
            url(requestUrl)
            contentType(ContentType.Application.Json)
            setBody(bodyParam)
        }

        // Extra status codes treated as success besides 2xx
        val successCodes = intArrayOf()
        try {
            val text = response.bodyAsText(Charsets.UTF_8)
            if (response.status.value in 200..299 || successCodes.contains(response.status.value)) {
                if (text.isEmpty()) {
                    Result2.Success(Unit)
                } else {
                    val type = object : TypeToken<Unit>() {}.type
                    // The body carries no data, so a 2xx body that does not parse is still success.
                    runCatching { gson.fromJson<Unit>(text, type) }
                    Result2.Success(Unit)
                }
            } else {
                val errorResponse = try {
                    gson.fromJson(text, ErrorResponse::class.java)
                } catch (e: CancellationException) {
                    null
                } catch (e: Throwable) {
                    Post3DsLoggerHolder().logger
                        .createErrorLog("Server response parse body exception", e)
                        .withAction("parseError")
                        .withType("networkRequest")
                        .withField("raw_body", text)
                        .withField("request_url", response.request.url)
                        .withField("request_method", response.request.method.value)
                        .withField("status_code", response.status.value)
                        .send()
                    null
                }
                val statusCode = response.status.value
                // The first string of the first errors entry wins; otherwise the status
                // description is used, e.g. a 400 with an unparseable body gives "Bad Request".
                val message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                    ?: response.status.description
                Result2.Error(
                    message,
                    statusCode,
                    customServerExceptionCode = errorResponse?.customServerExceptionCode?.name,
                )
            }
        } catch (exception: Exception) {
            // Cancellation skips the base-URL error and is handed on to the outer catch.
            if (exception is CancellationException) throw exception
            val serviceName = Post3DsServiceHolder().service.baseUrl
            Result2.Error(serviceName)
        }
    } catch (e: Throwable) {
        e.toErrorResult()
    }
}
