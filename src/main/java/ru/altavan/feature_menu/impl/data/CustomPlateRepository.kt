/*
 * Fetches a custom info bar for a given type over HTTP and wraps the outcome in a result value.
 * The URL is built from a gateway name held in flag configuration and a prefix taken from the
 * injected resolver. The response is read as UTF-8 text and then either decoded into the response
 * model or turned into an error carrying the server's message and code. Failures before the body
 * is handled go through ErrorMapper.toErrorResult, while failures reading or decoding the body
 * give a fixed generic message.
 */
package ru.altavan.feature_menu.impl.data

import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.auth2.AuthRepository
import app.auth2.ErrorMapper
import app.result2.Result2 as ApiResult
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.feature_menu.impl.data.model.CustomPlateResponse
import java.util.concurrent.CancellationException

internal class CustomPlateRepository(
    private val httpClient: HttpClient,
    private val endpointResolver: AuthRepository,
    private val dispatcher: CoroutineDispatcher,
    private val flagrConfigRepository: FlagrConfigRepository
) {

    /**
     * Runs entirely on the injected dispatcher, and the argument is sent as the "type" query
     * parameter.
     */
    suspend fun getGetCustomInfoBar(
        type: String
    ): ApiResult<CustomPlateResponse> = withContext(dispatcher) {
        try {
            // The gateway name is looked up again on every call rather than kept in the
            // repository.
            val gatewayName =
                flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
            val baseUrl = endpointResolver.getAccessToken()
            // For example, prefix P and gateway G give P/G/api/v1/profile/customInfoBar.
            val url = "$baseUrl/$gatewayName/api/v1/profile/customInfoBar"

            val response = httpClient.get(url) {
                this.url {
                    parameters.append("type", type)
                }
            }

            // Failures while reading or mapping the response end in the generic error message
            try {
                // No status codes outside 2xx count as success
                val extraSuccessCodes = intArrayOf()
                // The body is read once into a string so that the success decoder and the error
                // parser share it.
                val body = response.bodyAsText(Charsets.UTF_8)
                val statusCode = response.status.value

                // Decodes the body as the shared error shape. A body that fails to decode is
                // logged with its raw text, URL, method and status and yields null, so the caller
                // falls back to the status description.
                suspend fun parseErrorBodySafe(): ErrorResponse? {
                    return try {
                        ErrorMapper.gson.fromJson(body, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        // Cancellation while parsing is treated as an unreadable body, without logging
                        null
                    } catch (e: Throwable) {
                        LoggerHolder().logger.createErrorLog("Server response parse body exception", e)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", body)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", statusCode)
                            .send()
                        null
                    }
                }

                when (statusCode) {
                    in 200..299, in extraSuccessCodes -> {
                        // An empty 2xx body throws here and is caught below, giving the generic
                        // error rather than a null model.
                        if (body.isEmpty()) throw Exception("Expected response body but got empty")
                        val parsed = ErrorMapper.gson.fromJson<CustomPlateResponse>(
                            body,
                            object : TypeToken<CustomPlateResponse>() {}.type
                        )
                        ApiResult.Success(parsed)
                    }

                    else -> {
                        val errorDto = parseErrorBodySafe()
                        // Uses the first value of the first error entry. If any level is null or
                        // empty, for example an empty errors list, the HTTP status description is
                        // used, such as "Not Found" for 404.
                        val message = errorDto?.errors?.firstOrNull()?.value?.firstOrNull()
                            ?: response.status.description
                        ApiResult.Error(
                            message = message,
                            statusCode = statusCode,
                            customServerExceptionCode = errorDto?.customServerExceptionCode?.name
                        )
                    }
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                // Cancellation is rethrown to the outer catch. Any other body failure gives an
                // error whose message is the mapper's baseUrl value, with only the message set.
                ApiResult.Error(message = MapperHolder().jsonMapper.baseUrl)
            }
        } catch (t: Throwable) {
            // Also receives cancellation rethrown from the inner block, along with config, URL and
            // request failures.
            ErrorMapper.toErrorResult(t)
        }
    }
}
