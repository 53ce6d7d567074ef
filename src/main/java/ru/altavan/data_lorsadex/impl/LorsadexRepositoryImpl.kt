/*
 * Fetches two resources over HTTP with Ktor, parses them with Gson and keeps the last successful
 * result of each in its own MutableStateFlow. A call returns the cached value unless it is forced;
 * otherwise it builds the URL from the value returned by accessToken and the gateway service name
 * from the flagr config, then executes the request and parses the body. A success response updates
 * the cache, while an error clears it. Error bodies that fail to parse are logged through a
 * Koin-injected Logger, and anything thrown outside the inner handling is turned into a result by
 * ErrorMapper.toErrorResult.
 */
package ru.altavan.data_lorsadex.impl

import lorsadex.LorsadexRepository
import app.auth2.ApiConfig
import app.auth2.AuthRepository
import app.auth2.ErrorMapper
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.contentType
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.result2.Result2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_lorsadex.api.entity.response.LorsadexResponse
import ru.altavan.data_lorsadex.api.entity.response.CustomerLorsadexResponse
import java.util.concurrent.CancellationException

/**
 * All network work and cache updates run on the injected dispatcher, so callers may invoke these
 * methods from any coroutine context.
 */
internal class LorsadexRepositoryImpl(
    private val httpClient: HttpClient,
    private val endpointResolver: AuthRepository,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dispatcher: CoroutineDispatcher
) : LorsadexRepository {

    /**
     * A null value means nothing is cached for the customer resource, so the next call goes to the
     * network even when wasForced is false.
     */
    private val customerLorsadexState = MutableStateFlow<CustomerLorsadexResponse?>(null)
    /**
     * Holds the last successful lorsadex response; it is reset to null on any error result and by
     * clearCache.
     */
    private val lorsadexState = MutableStateFlow<LorsadexResponse?>(null)

    /**
     * A failure thrown by the config lookup, the request execution or the state update falls
     * through to the outer catch and is converted by ErrorMapper.toErrorResult.
     */
    override suspend fun getMyLorsadex(wasForced: Boolean): Result2<LorsadexResponse> =
        try {
            withContext(dispatcher) {
                // The cached value is returned as is unless a refresh is forced
                val cached = lorsadexState.value
                // For example, after one successful call, calling again with wasForced false
                // returns the stored object without any request; with wasForced true the request
                // is always sent.
                if (!wasForced && cached != null) {
                    return@withContext Result2.Success(cached)
                }

                // The gateway service name becomes a path segment. For example, with service "gw"
                // the request goes to "$baseUrl/gw/api/v2/lorsadex".
                val service = flagrConfigRepository.getFlagrConfig(
                    GatewayConfig::class.java
                ).name

                // The string returned by accessToken is used directly as the URL prefix.
                val baseUrl = endpointResolver.accessToken()
                // A fresh builder uses Ktor's default GET method, and only the URL and JSON
                // content type are set on it.
                val builder = HttpRequestBuilder()
                builder.url("$baseUrl/$service/api/v2/lorsadex")
                builder.contentType(ContentType.Application.Json)
                // Transport failures are thrown here, outside the inner try, so they reach the
                // outer catch rather than the parse handling below.
                val token = HttpStatement(builder, httpClient).execute()

                // The array is empty, so only 200..299 count as success; codes added here would
                // also take the success branch.
                val successCodes = intArrayOf()
                val lorsadex: Result2<LorsadexResponse> = try {
                    // The body is read once, before the status check, so both the success and
                    // error branches can use it.
                    val body = token.bodyAsText(Charsets.UTF_8)
                    if (token.status.value in 200..299 || successCodes.contains(token.status.value)) {
                        // For example, a 204 with no body throws here, and the inner catch turns
                        // it into an Error result.
                        if (body.isEmpty()) throw Exception("Expected response body but got empty")
                        Result2.Success(
                            data = ErrorMapper.gson.fromJson<LorsadexResponse>(
                                body, object : TypeToken<LorsadexResponse>() {}.type
                            )
                        )
                    } else {
                        // Failing to parse the error body is not fatal: it yields null, and the
                        // message falls back to the HTTP status description.
                        val errorResponse = try {
                            ErrorMapper.gson.fromJson(
                                body,
                                ErrorResponse::class.java
                            )
                        } catch (cancellation: CancellationException) {
                            // A cancellation during this parse yields null without logging.
                            null
                        } catch (throwable: Throwable) {
                            // The log records the raw body, URL, method and status so that an
                            // unparseable server reply can be inspected later.
                            LoggerHolder().logger
                                .createErrorLog("Server response parse body exception", throwable)
                                .withAction("parseError")
                                .withType("networkRequest")
                                .withField("raw_body", body)
                                .withField("request_url", token.request.url)
                                .withField("request_method", token.request.method.value)
                                .withField("status_code", token.status.value)
                                .send()
                            null
                        }
                        // The message is the first string of the first entry in errors; for a 404
                        // whose body has no errors, it is the status description "Not Found".
                        val statusCode = token.status.value
                        Result2.Error(
                            errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                                ?: token.status.description,
                            statusCode = statusCode,
                            customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                        )
                    }
                } catch (exception: Exception) {
                    // Cancellation is rethrown so it is not reported as an Error result; other
                    // exceptions, including Gson failures and the empty-body case, become an Error
                    // whose message comes from ApiConfig.baseUrl.
                    if (exception is CancellationException) throw exception
                    Result2.Error(ParserHolder().parser.baseUrl)
                }

                // Clearing the cache on error means a later unforced call sends a new request
                // instead of returning an older success.
                when (lorsadex) {
                    is Result2.Error -> {
                        lorsadexState.emit(null)
                        // The returned Error is rebuilt from the message alone.
                        Result2.Error(lorsadex.message)
                    }
                    is Result2.Success -> {
                        lorsadexState.emit(lorsadex.data)
                        Result2.Success(lorsadex.data)
                    }
                }
            }
        } catch (error: Throwable) {
            ErrorMapper.toErrorResult(error)
        }

    /**
     * This follows the same flow as getMyLorsadex, against customerLorsadex/my, with its own
     * separate cache.
     */
    override suspend fun getMyCustomerLorsadex(
        wasForced: Boolean
    ): Result2<CustomerLorsadexResponse> =
        try {
            withContext(dispatcher) {
                // The cached value is returned as is unless a refresh is forced
                val cached = customerLorsadexState.value
                if (!wasForced && cached != null) {
                    return@withContext Result2.Success(cached)
                }

                // The service name is read on every non-cached call, so a changed gateway config
                // applies to the next request.
                val service = flagrConfigRepository.getFlagrConfig(
                    GatewayConfig::class.java
                ).name

                val baseUrl = endpointResolver.accessToken()
                val builder = HttpRequestBuilder()
                // Apart from this path and the response type, the request, parsing and error
                // handling match getMyLorsadex step for step.
                builder.url("$baseUrl/$service/api/v2/customerLorsadex/my")
                builder.contentType(ContentType.Application.Json)
                val token = HttpStatement(builder, httpClient).execute()

                val successCodes = intArrayOf()
                val lorsadex: Result2<CustomerLorsadexResponse> = try {
                    val body = token.bodyAsText(Charsets.UTF_8)
                    if (token.status.value in 200..299 || successCodes.contains(token.status.value)) {
                        if (body.isEmpty()) throw Exception("Expected response body but got empty")
                        Result2.Success(
                            data = ErrorMapper.gson.fromJson<CustomerLorsadexResponse>(
                                body, object : TypeToken<CustomerLorsadexResponse>() {}.type
                            )
                        )
                    } else {
                        val errorResponse = try {
                            ErrorMapper.gson.fromJson(
                                body,
                                ErrorResponse::class.java
                            )
                        } catch (cancellation: CancellationException) {
                            null
                        } catch (throwable: Throwable) {
                            LoggerHolder().logger
                                .createErrorLog("Server response parse body exception", throwable)
                                .withAction("parseError")
                                .withType("networkRequest")
                                .withField("raw_body", body)
                                .withField("request_url", token.request.url)
                                .withField("request_method", token.request.method.value)
                                .withField("status_code", token.status.value)
                                .send()
                            null
                        }
                        val statusCode = token.status.value
                        Result2.Error(
                            errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                                ?: token.status.description,
                            statusCode = statusCode,
                            customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                        )
                    }
                } catch (exception: Exception) {
                    if (exception is CancellationException) throw exception
                    // As in getMyLorsadex, empty bodies and parse failures on success codes end up
                    // here.
                    Result2.Error(ParserHolder().parser.baseUrl)
                }

                // Only this method's cache is touched here; the lorsadex cache is left as it was.
                when (lorsadex) {
                    is Result2.Error -> {
                        customerLorsadexState.emit(null)
                        Result2.Error(lorsadex.message)
                    }
                    is Result2.Success -> {
                        customerLorsadexState.emit(lorsadex.data)
                        Result2.Success(lorsadex.data)
                    }
                }
            }
        } catch (error: Throwable) {
            ErrorMapper.toErrorResult(error)
        }

    /**
     * After this, both get methods go to the network on their next call whatever wasForced is.
     */
    override suspend fun clearCache() {
        withContext(dispatcher) {
            lorsadexState.emit(null)
            customerLorsadexState.emit(null)
        }
    }

    /**
     * The Logger is resolved lazily from Koin when logger is first read, so it is only looked up
     * when an error body fails to parse.
     */
    private class LoggerHolder : KoinComponent {
        val logger by inject<Logger>()
    }

    /**
     * A new holder is created for each failure, and the ApiConfig is resolved from Koin when
     * parser is read.
     */
    private class ParserHolder : KoinComponent {
        val parser by inject<ApiConfig>()
    }
}
