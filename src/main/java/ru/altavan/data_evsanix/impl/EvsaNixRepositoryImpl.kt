/*
 * Builds the gateway markup URL from the resolved base endpoint and the gateway name in the flag
 * config, posts the request as JSON and maps the reply into Result2. A 2xx reply with a non-empty
 * body is parsed with Gson into the response type. Any other status becomes an error carrying the
 * server's first message or the status description, the status code and any server exception code.
 * The logger and the error-message provider are looked up in Koin through the holder classes, only
 * on the paths that use them.
 */
package ru.altavan.data_evsanix.impl

import com.google.gson.reflect.TypeToken
import app.evsanix.content.EvsaNixContentSource
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.auth2.EndpointResolver
import app.auth2.gson
import app.auth2.mapException
import app.result2.Result2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_evsanix.api.entity.EvsaNixContentRequest
import ru.altavan.data_evsanix.api.entity.EvsaNixContentResponse

/**
 * Fetches EvsaNix markup through the gateway and turns every outcome into a Result2 instead of
 * throwing.
 */
class EvsaNixRepositoryImpl(
    private val httpClient: HttpClient,
    private val endpointResolver: EndpointResolver,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dispatcher: CoroutineDispatcher,
) : EvsaNixContentSource {
    override suspend fun fetchContent(request: EvsaNixContentRequest): Result2<EvsaNixContentResponse> =
        withContext(dispatcher) {
            try {
                // The gateway config is read again on every call, so a changed gateway name
                // applies to the next request.
                val gatewayConfig = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)

                // For a gateway named "gw" the path is base + "/gw/api/v1/evsanix/getMarkup".
                val uri = endpointResolver.resolve() +
                        "/${gatewayConfig.name}/api/v1/evsanix/getMarkup"

                val response =
                    httpClient.post {
                        method = HttpMethod.Post
                        url(uri)
                        contentType(ContentType.Application.Json)
                        setBody(request)
                    }

                // Any failure while reading or mapping the response yields a generic error.
                try {
                    // The body is read once as UTF-8 and reused by both branches, including the
                    // parse-failure log.
                    val bodyString = response.bodyAsText(Charsets.UTF_8)

                    if (response.status.isSuccess()) {
                        if (bodyString.isEmpty()) {
                            // Throwing here lets the inner catch turn an empty 2xx body into the
                            // default error rather than a success.
                            throw Exception("Expected response body but got empty")
                        }
                        val dto =
                            gson.fromJson<EvsaNixContentResponse>(
                                bodyString,
                                object : TypeToken<EvsaNixContentResponse>() {}.type,
                            )
                        Result2.Success(dto)
                    } else {
                        val errorResponse =
                            try {
                                gson.fromJson(bodyString, ErrorResponse::class.java)
                            } catch (e: CancellationException) {
                                null
                            } catch (e: Throwable) {
                                // A fresh LoggerHolder pulls the Logger from Koin, and the log
                                // records the raw body, URL, method and status before the error
                                // falls back to the status description.
                                LoggerHolder().getLogger()
                                    .createErrorLog("Server response parse body exception", e)
                                    .withAction("parseError")
                                    .withType("networkRequest")
                                    .withField("raw_body", bodyString)
                                    .withField("request_url", response.request.url)
                                    .withField(
                                        "request_method",
                                        response.request.method.value,
                                    ).withField("status_code", response.status.value)
                                    .send()
                                null
                            }
                        // Takes the first message of the first error entry, or null if the body
                        // couldn't be parsed or holds no errors.
                        val mappedErrors = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                        val errorMessage =
                            mappedErrors ?: response.status.description
                        val errorCode = errorResponse?.customServerExceptionCode?.name
                        Result2.Error(errorMessage, response.status.value, customServerExceptionCode = errorCode)
                    }
                } catch (e: Exception) {
                    // Cancellation is rethrown so it is not reported as the default parse-failure
                    // message.
                    if (e is CancellationException) throw e
                    Result2.Error(ParserHolder().getParser().defaultMessage())
                }
            } catch (throwable: Throwable) {
                // Failures outside response handling, such as config lookup, endpoint resolution
                // or the request itself, are converted by mapException.
                mapException(throwable)
            }
        }
}
