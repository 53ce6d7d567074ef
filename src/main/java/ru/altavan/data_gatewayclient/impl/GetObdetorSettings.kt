/*
 * Posts currency, amount and pid as JSON to a gateway endpoint named by the Flagr GatewayConfig,
 * and turns the reply into a Result2. A 2xx reply with a non-empty body is parsed into
 * ObdetorSettingsResponse. Any other status becomes Result2.Error, built from the server's
 * ErrorResponse when that parses. A failure while reading or parsing the reply gives the ApiConfig
 * error message, and a failure before the reply goes to ErrorMapper.
 */
package ru.altavan.data_gatewayclient.impl

import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import app.auth2.ApiConfig
import app.auth2.AuthRepository
import app.auth2.ErrorMapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.result2.Result2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_gatewayclient.api.entity.EcommpaySettingsRequest
import ru.altavan.data_gatewayclient.api.entity.ObdetorSettingsResponse
import java.math.BigDecimal
import java.util.concurrent.CancellationException

internal suspend fun requestObdetorSettings(
    flagrConfigRepository: FlagrConfigRepository,
    httpClient: HttpClient,
    authRepository: AuthRepository,
    pid: String?,
    amount: BigDecimal?,
    currency: String?
): Result2<ObdetorSettingsResponse> = try {
    // The nullable arguments go into the body as they are, and none of them is checked.
    val requestBody = EcommpaySettingsRequest(currency, amount, pid)

    val endpoint = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name

    // Joins the getAccessToken() result, the endpoint name and a fixed path; with endpoint name gw
    // the URL ends in /gw/api/v1/ecommpay/webview.
    val requestUrl = "${authRepository.getAccessToken()}/$endpoint/api/v1/ecommpay/webview"

    val httpResponse = httpClient.post {
        method = HttpMethod.Post
        url(requestUrl)
        contentType(ContentType.Application.Json)
        setBody(requestBody)
    }

    // Status codes accepted as success in addition to 2xx
    val successCodes = intArrayOf()

    try {
        // The body is read once before the status check, so both branches and the error log use
        // the same text.
        val body = httpResponse.bodyAsText(Charsets.UTF_8)

        // successCodes is empty, so only 200..299 succeed; a 304 goes to the error branch.
        if (httpResponse.status.value in 200..299 || successCodes.contains(httpResponse.status.value)) {
            // A 204, or any 2xx with an empty body, throws here and ends in the catch below as
            // Result2.Error with the ApiConfig message.
            if (body.isEmpty()) {
                throw Exception("Expected response body but got empty")
            }
            val type = object : TypeToken<ObdetorSettingsResponse>() {}.type
            Result2.Success(ErrorMapper.gson.fromJson<ObdetorSettingsResponse>(body, type))
        } else {
            // A body that cannot be parsed as ErrorResponse is logged and treated as absent
            val errorResponse: ErrorResponse? = try {
                ErrorMapper.gson.fromJson(body, ErrorResponse::class.java)
            } catch (cancellation: CancellationException) {
                null
            } catch (error: Throwable) {
                // The logger is resolved from Koin only on this failure path, through a throwaway
                // KoinComponent.
                val logger = object : KoinComponent {
                    val logger: Logger by inject()
                }.logger
                logger.createErrorLog("Server response parse body exception", error)
                    .withAction("parseError")
                    .withType("networkRequest")
                    .withField("raw_body", body)
                    .withField("request_url", httpResponse.request.url)
                    .withField("request_method", httpResponse.request.method.value)
                    .withField("status_code", httpResponse.status.value)
                    .send()
                null
            }

            val code = httpResponse.status.value
            // Uses the first message of the first error entry, else the HTTP status description;
            // for example, a 404 whose body has no errors gives its status description.
            val reason = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                ?: httpResponse.status.description

            // customServerExceptionCode is the code's name, or null when the body had none or
            // failed to parse.
            Result2.Error(
                message = reason,
                statusCode = code,
                customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
            )
        }
    } catch (e: Exception) {
        // Cancellation is rethrown instead of being mapped to the ApiConfig message, so the outer
        // catch receives it.
        if (e is CancellationException) throw e
        val reason = object : KoinComponent {
            val apiConfig: ApiConfig by inject()
        }.apiConfig.getErrorMessage()
        Result2.Error(reason)
    }
} catch (e: Exception) {
    // Failures in getFlagrConfig, getAccessToken or post, and anything rethrown from the inner
    // block, are mapped by ErrorMapper.
    ErrorMapper.toErrorResult(e)
}
