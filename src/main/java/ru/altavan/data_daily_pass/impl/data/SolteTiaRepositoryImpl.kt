/*
 * Implements SolteTiaDataSource over Ktor. Each of the three calls switches to the injected
 * dispatcher and hands send its path, request setup and two lazily built helpers. send builds the
 * URL from the resolver value, the gateway name in the Flagr config and the path, executes the
 * request and maps the reply to Result2. A 2xx body is parsed into the call's response type, and
 * other statuses become Result2.Error built from the server's ErrorResponse. The logger lambda
 * runs only when an error body fails to parse, and the fallback lambda only when handling the
 * response throws.
 */
package ru.altavan.data_daily_pass.impl.data

import com.google.gson.reflect.TypeToken
import soltetia.api.SolteTiaDataSource
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.auth2.AuthRepository as ApiEndpointResolver
import app.auth2.gson
import app.auth2.toErrorResult
import app.result2.Result2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_daily_pass.api.entity.request.SolteTiaBuyRequest
import ru.altavan.data_daily_pass.api.entity.response.AvailableDailyPassesResponse
import ru.altavan.data_daily_pass.api.entity.response.SolteTiaBuyResponse
import ru.altavan.data_daily_pass.api.entity.response.MyDailyPassesResponse

internal class SolteTiaRepositoryImpl(
    private val httpClient: HttpClient,
    private val endpointResolver: ApiEndpointResolver,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dispatcher: CoroutineDispatcher,
) : SolteTiaDataSource {

    override suspend fun fetchAvailableDailyPasses(
        cityId: String?,
    ): Result2<AvailableDailyPassesResponse> = withContext(dispatcher) {
        // cityId always goes out as a query parameter, and a null cityId is sent with an empty
        // value rather than being left out.
        send(
            path = "/api/v1/dailyPass/available",
            configure = {
                addCityIdQuery(cityId)
                method = HttpMethod.Get
            },
            logger = { GetAvailableDailyPassesLoggerHolder().getLogger() },
            fallbackMessage = { GetAvailableDailyPassesMapperHolder().getMapper().baseUrl },
        )
    }

    override suspend fun buySolteTia(
        request: SolteTiaBuyRequest,
    ): Result2<SolteTiaBuyResponse> = withContext(dispatcher) {
        // The request object is set as a JSON body, and the reply is parsed into
        // SolteTiaBuyResponse through send's reified type.
        send(
            path = "/api/v1/CustomerDailyPass/buy",
            configure = {
                method = HttpMethod.Post
                contentType(ContentType.Application.Json)
                setBody(request)
                method = HttpMethod.Post
            },
            logger = { BuySolteTiaLoggerHolder().getLogger() },
            fallbackMessage = { BuySolteTiaMapperHolder().getMapper().baseUrl },
        )
    }

    override suspend fun fetchMyDailyPasses(): Result2<MyDailyPassesResponse> =
        withContext(dispatcher) {
            send(
                path = "/api/v1/CustomerDailyPass/my",
                configure = {
                    method = HttpMethod.Get
                },
                logger = { GetMyDailyPassesLoggerHolder().getLogger() },
                fallbackMessage = { GetMyDailyPassesMapperHolder().getMapper().baseUrl },
            )
        }

    private fun HttpRequestBuilder.addCityIdQuery(cityId: String?) {
        url { parameters.append("cityId", cityId.orEmpty()) }
    }

    /**
     * Inline with a reified T so that TypeToken<T> keeps the full generic response type at each
     * call site; a plain generic would lose T to erasure.
     */
    private suspend inline fun <reified T> send(
        path: String,
        configure: HttpRequestBuilder.() -> Unit,
        logger: () -> Logger,
        fallbackMessage: () -> String,
    ): Result2<T> {
        return try {
            val gatewayConfig = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
            val response = HttpStatement(HttpRequestBuilder().apply {
                // The URL is the resolver value, then the gateway name, then the path, as in
                // "<resolver>/<gateway>/api/v1/CustomerSolteTia/my".
                url("${endpointResolver.getAccessToken()}/${gatewayConfig.name}$path")
                // configure runs after url is set, so a caller can append query parameters, as
                // addCityIdQuery does, to the URL that is already built.
                configure()
            }, httpClient).execute()
            try {
                // Status codes accepted as success besides 2xx; none for these calls
                val successCodes = intArrayOf()
                // The body is read once as UTF-8 text and reused for the success parse, the error
                // parse and the parse-failure log.
                val rawBody = response.bodyAsText(Charsets.UTF_8)
                val code = response.status.value

                if (code in 200..299 || code in successCodes) {
                    // An empty 2xx body throws here, and the inner catch turns that into
                    // Result2.Error with fallbackMessage(), just as it does when gson fails on a
                    // non-empty body.
                    if (rawBody.isEmpty()) {
                        throw Exception("Expected response body but got empty")
                    }
                    return Result2.Success(
                        gson.fromJson<T>(
                            rawBody,
                            object : TypeToken<T>() {}.type,
                        ),
                    )
                }

                // Parsing the error body is best effort: on failure, the raw body, URL, method and
                // status are logged and the body counts as absent. gson also gives null for an
                // empty body.
                val errorBody = try {
                    gson.fromJson(rawBody, ErrorResponse::class.java)
                } catch (cancellation: CancellationException) {
                    null
                } catch (parseError: Throwable) {
                    logger()
                        .createErrorLog("Server response parse body exception", parseError)
                        .withAction("parseError")
                        .withType("networkRequest")
                        .withField("raw_body", rawBody)
                        .withField("request_url", response.request.url)
                        .withField("request_method", response.request.method.value)
                        .withField("status_code", response.status.value)
                        .send()
                    null
                }

                // The message falls back step by step. For example, errors whose first entry's
                // value is ["Pass sold out"] give that text, while no errors or an unparsed body
                // give the status description, such as "Not Found" for 404.
                Result2.Error(
                    message = errorBody?.errors
                        ?.firstOrNull()
                        ?.value
                        ?.firstOrNull()
                        ?: response.status.description,
                    statusCode = code,
                    customServerExceptionCode = errorBody
                        ?.customServerExceptionCode
                        ?.name,
                )
            } catch (e: Exception) {
                // Cancellation is rethrown rather than mapped to the fallback, and the outer catch
                // then receives it and passes it to toErrorResult.
                if (e is CancellationException) throw e
                Result2.Error(fallbackMessage())
            }
        } catch (e: Throwable) {
            // Covers failures before a response exists, such as reading the gateway config or
            // executing the request.
            e.toErrorResult()
        }
    }
}
