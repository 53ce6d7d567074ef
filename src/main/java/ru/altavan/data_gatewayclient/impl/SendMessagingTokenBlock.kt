/*
 * Sends a device's messaging token to the gateway as a JSON POST and turns the outcome into an
 * ApiResult. The gateway host name comes from the repository's flag config and the base address
 * from its endpoint resolver, and the call goes through the repository's HTTP client. A 2xx reply
 * becomes Success, and any other status becomes an Error built from the parsed server error body
 * or the status description. Failures while reading the response yield the default error message
 * from the Koin-resolved provider, and failures before that go to ErrorMapper.
 */
@file:OptIn(io.ktor.utils.io.InternalAPI::class)

package ru.altavan.data_gatewayclient.impl

import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.contentType
import io.ktor.client.request.setBody
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import io.ktor.http.ContentType
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CancellationException
import app.auth2.ErrorMapper
import app.result2.Result2 as ApiResult
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_gatewayclient.api.entity.PushTokenRequest
import kotlin.reflect.typeOf
import io.ktor.client.statement.HttpStatement
import io.ktor.util.reflect.TypeInfo

/**
 * Holds the inputs for one request, and each invoke call builds and sends a fresh request.
 */
internal class SendMessagingTokenBlock(
    private val token: String,
    private val deviceId: String?,
    private val platform: String,
    private val repository: GatewayclientRepositoryImpl,
) {
    suspend operator fun invoke(): ApiResult<Unit> {
        try {
            val request = PushTokenRequest(deviceId, token, platform)
            // The host segment of the path is the name of the GatewayConfig flag config, and a
            // failed lookup is caught by the outer handler.
            val hostname = repository.flagrConfigRepository
                .getFlagrConfig(GatewayConfig::class.java).name
            val client = repository.httpClient
            // For example, base B and host name gw give B/gw/api/v1/devices/my/token.
            val url = "${repository.endpointResolver.getAccessToken()}/$hostname/api/v1/devices/my/token"

            // POST request with the token as a JSON body
            val builder = HttpRequestBuilder()
            builder.method = HttpMethod.Post
            builder.url(url)
            builder.contentType(ContentType.Application.Json)
            builder.setBody(request)
            // If typeOf fails, the TypeInfo carries only the class with a null Kotlin type.
            val bodyType = try {
                typeOf<PushTokenRequest>()
            } catch (e: Throwable) {
                null
            }
            builder.bodyType = TypeInfo(PushTokenRequest::class, bodyType)
            builder.method = HttpMethod.Post
            val response: HttpResponse = HttpStatement(builder, client).execute()

            val acceptCodes = intArrayOf()

            try {
                val text: String = response.bodyAsText(Charsets.UTF_8)
                val code = response.status.value

                return when {
                    // acceptCodes is empty, so only statuses 200 to 299 succeed, and an empty body
                    // gives Success without parsing.
                    code in 200..299 || acceptCodes.contains(response.status.value) -> when (text.isEmpty()) {
                        true -> ApiResult.Success(Unit)
                        false -> ApiResult.Success(
                            ErrorMapper.gson.fromJson<Unit>(text, object : TypeToken<Unit>() {}.type),
                        )
                    }

                    else -> {
                        // A body that fails to parse is logged with the raw body, URL, method and
                        // status, then treated as absent so the status description is used.
                        val serverResponse: ErrorResponse? = try {
                            ErrorMapper.gson.fromJson(text, ErrorResponse::class.java)
                        } catch (e: CancellationException) {
                            null
                        } catch (e: Throwable) {
                            val errorMessage = "Server response parse body exception"
                            LoggerHolder().logger().createErrorLog(errorMessage, e)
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
                        // First server-provided error text, else the HTTP status description
                        val message = serverResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                            ?: response.status.description

                        ApiResult.Error(
                            message = message,
                            statusCode = statusCode,
                            customServerExceptionCode = serverResponse?.customServerExceptionCode?.name,
                        )
                    }
                }
            } catch (exception: Exception) {
                // Cancellation is rethrown from this handler, which sends it to the outer catch
                // and ErrorMapper rather than to the default message.
                if (exception is CancellationException) throw exception
                // Reading or mapping the response failed: report the default error message
                return ApiResult.Error(
                    message = PushWooshHolder().errorMessageProvider().getDefaultErrorMessage(),
                )
            }
        } catch (exception: Exception) {
            // Covers config lookup, URL building and sending, plus anything rethrown from the
            // inner handler.
            return ErrorMapper.toErrorResult(exception)
        }
    }
}
