/*
 * Implements PowerStationApi with four GET calls to a powerbank HTTP gateway, each run on the
 * injected dispatcher and turned into a Result2. Every method builds its URL the same way: the
 * string returned by endpointResolver.getAccessToken(), then the name of the GatewayConfig read
 * from flagrConfigRepository, then a fixed path, then its query parameters. A 2xx response with a
 * body is parsed by Gson into the method's response type. Other statuses become Result2.Error,
 * built from a parsed ErrorResponse or from the HTTP status text, and error bodies that fail to
 * parse are logged. Logger and ApiConfig come from Koin through small holder classes, which read
 * the scope registry's root scope and so need the internal-API opt-in declared here.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.data_powerbank.impl

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import com.google.gson.reflect.TypeToken
import app.auth2.ApiConfig
import app.auth2.AuthRepository
import app.auth2.gson
import app.auth2.toErrorResult
import app.powerbank.PowerStationApi
import app.result2.Result2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_powerbank.api.entity.NearestSollaTraResponse
import ru.altavan.data_powerbank.api.entity.SollaTraModelResponse
import ru.altavan.data_powerbank.api.entity.PbStationsResponse
import ru.altavan.data_powerbank.api.entity.PowerStationResponse
import io.ktor.client.HttpClient
import java.util.concurrent.CancellationException
import org.koin.core.annotation.KoinInternalApi

/**
 * The constructor is internal, so only code in the same module can build this repository. The four
 * methods share no mutable state; each reads the same four collaborators, so calls can run in any
 * order and at the same time.
 */
class PowerbankRepositoryImpl internal constructor(
    private val httpClient: HttpClient,
    private val endpointResolver: AuthRepository,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dispatcher: CoroutineDispatcher,
) : PowerStationApi {

    /**
     * Calls the stations endpoint with a position, an optional model and a radius. Example:
     * latitude 55.75 and radiusByMeters 500.0 are sent as the texts "55.75" and "500.0", because
     * Double.toString is used for each value.
     */
    override suspend fun findStations(
        latitude: Double,
        longitude: Double,
        modelId: String?,
        radiusByMeters: Double
    ): Result2<PbStationsResponse> = withContext(dispatcher) {
        // This outer try covers failures before a response exists: the config lookup, the
        // base-string lookup and the network call. Such exceptions are turned into a Result2 by
        // toErrorResult instead of being thrown to the caller.
        try {
            // The gateway segment is read again on every call, so a changed GatewayConfig takes
            // effect on the next request without rebuilding this object.
            val subpath = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
            // The value returned here is used only as the leading part of the request URL.
            val baseUrl = endpointResolver.getAccessToken()
            // With a base B and a config name G, the result is "B/G/api/powerbank/v1/stations". No
            // slash is trimmed, so a base that ends in "/" gives a double slash.
            val url = "$baseUrl/$subpath/api/powerbank/v1/stations"
            val requestBuilder = HttpRequestBuilder()
            // The string is parsed into the builder first, and the block below then appends query
            // parameters onto that parsed URL.
            requestBuilder.url(url)
            // query parameters
            requestBuilder.url {
                parameters.append("latitude", latitude.toString())
                parameters.append("longitude", longitude.toString())
                parameters.append("modelId", modelId.toString())
                // The parameter name is all lower case, unlike the Kotlin argument name.
                parameters.append("radiusbymeters", radiusByMeters.toString())
            }
            // Every method in this class sends a GET, so all inputs travel as query parameters and
            // no request body is set.
            requestBuilder.method = HttpMethod.Get
            // The request is executed against the injected HttpClient, so the client's own plugins
            // and defaults apply to it.
            val response = HttpStatement(requestBuilder, httpClient).execute()

            // The array is empty, so in practice only status codes 200 to 299 take the success
            // branch.
            val acceptedResponseCodes = intArrayOf()
            try {
                // The body is read as UTF-8 text once. Both the success parse and the error parse
                // below use this same string.
                val responseBody = response.bodyAsText(Charsets.UTF_8)
                val responseCode = response.status.value
                // Example: 204 passes this check, but its empty body then reaches the throw below.
                // 404 goes to the error branch.
                if (responseCode in 200..299 || acceptedResponseCodes.contains(response.status.value)) {
                    // A 2xx response with no body is not treated as success. The exception thrown
                    // below is caught by the inner catch, which turns it into a Result2.Error.
                    if (responseBody.isNotEmpty()) {
                        return@withContext Result2.Success(
                            gson.fromJson(
                                responseBody,
                                object : TypeToken<PbStationsResponse>() {}.type
                            )
                        )
                    } else {
                        // The throw only hands control to the inner catch below; it does not leave
                        // this method.
                        throw Exception("Expected response body but got empty")
                    }
                } else {
                    // Gson returns null for an empty body, so an empty error response gives a null
                    // here without any log entry.
                    val parsedErrorBody = try {
                        gson.fromJson(responseBody, ErrorResponse::class.java)
                    } catch (ex: CancellationException) {
                        null
                    } catch (ex: Throwable) {
                        // the error body could not be parsed, report it
                        val eParseServerBody = PowerStationsLoggerHolder().logger.createErrorLog(
                            "Server response parse body exception",
                            ex
                        )
                        // The log entry carries the raw body, the request URL, the method and the
                        // status, so the failing response can be matched to its request.
                        eParseServerBody.withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", responseBody)
                            .withField(
                                "request_url",
                                response.request.url
                            )
                            .withField(
                                "request_method",
                                response.request.method.value,
                            )
                            .withField("status_code", responseCode)
                            .send()

                        // After a logged parse failure the method still returns an error result,
                        // using the HTTP status text as the message.
                        null
                    }
                    // The message is the first item of the first entry's value in errors. If any
                    // link in that chain is missing, the HTTP status description is used instead.
                    // Example: a 404 with an unparsable body gives message "Not Found", statusCode
                    // 404 and customServerExceptionCode null.
                    return@withContext Result2.Error(
                        message = parsedErrorBody
                            ?.errors
                            ?.firstOrNull()
                            ?.value
                            ?.firstOrNull()
                            ?: response.status.description,
                        statusCode = response.status.value,
                        customServerExceptionCode = parsedErrorBody?.customServerExceptionCode?.name
                    )
                }
            } catch (ex: Exception) {
                // Coroutine cancellation is rethrown so that the caller's cancellation still
                // propagates and is not reported as a result.
                if (ex is CancellationException) throw ex
                // This expression is the last value of the outer try block, so it becomes the
                // method's result when a 2xx body is empty or cannot be parsed. Its message is
                // whatever getBaseUrl() returns.
                Result2.Error(
                    PowerStationsErrorHelperHolder().errorHelper.getBaseUrl()
                )
            }
        } catch (err: Exception) {
            // This branch is reached only for exceptions raised before the inner try starts, since
            // the inner catch handles every Exception after that point.
            err.toErrorResult()
        }
    }

    /**
     * Same flow as findStations, but with no query parameters, against the "models" path, and
     * parsed into SollaTraModelResponse.
     */
    override suspend fun getStationModels(): Result2<SollaTraModelResponse> =
        withContext(dispatcher) {
            try {
                val subpath = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                val baseUrl = endpointResolver.getAccessToken()
                // The "models" endpoint is called with no parameters, so the result depends only
                // on the configured base string and gateway name.
                val url = "$baseUrl/$subpath/api/powerbank/v1/models"
                val requestBuilder = HttpRequestBuilder()
                requestBuilder.url(url)
                requestBuilder.method = HttpMethod.Get
                val response = HttpStatement(requestBuilder, httpClient).execute()

                val acceptedResponseCodes = intArrayOf()
                try {
                    val responseBody = response.bodyAsText(Charsets.UTF_8)
                    val responseCode = response.status.value
                    // Only statuses 200 to 299 count as success, because the extra list of
                    // accepted codes is empty.
                    if (responseCode in 200..299 || acceptedResponseCodes.contains(response.status.value)) {
                        if (responseBody.isNotEmpty()) {
                            return@withContext Result2.Success(
                                gson.fromJson(
                                    responseBody,
                                    object : TypeToken<SollaTraModelResponse>() {}.type
                                )
                            )
                        } else {
                            // As in findStations, an empty 2xx body becomes a Result2.Error
                            // through the inner catch, not a Success.
                            throw Exception("Expected response body but got empty")
                        }
                    } else {
                        val parsedErrorBody = try {
                            gson.fromJson(responseBody, ErrorResponse::class.java)
                        } catch (ex: CancellationException) {
                            null
                        } catch (ex: Throwable) {
                            // the error body could not be parsed, report it
                            val eParseServerBody =
                                SollaTraModelsLoggerHolder().logger.createErrorLog(
                                    "Server response parse body exception",
                                    ex
                                )
                            eParseServerBody.withAction("parseError")
                                .withType("networkRequest")
                                .withField("raw_body", responseBody)
                                .withField(
                                    "request_url",
                                    response.request.url
                                )
                                .withField(
                                    "request_method",
                                    response.request.method.value,
                                )
                                .withField("status_code", responseCode)
                                .send()

                            null
                        }
                        // The error message falls back to the HTTP status description whenever no
                        // first error value can be read from the parsed body.
                        return@withContext Result2.Error(
                            message = parsedErrorBody
                                ?.errors
                                ?.firstOrNull()
                                ?.value
                                ?.firstOrNull()
                                ?: response.status.description,
                            statusCode = response.status.value,
                            customServerExceptionCode = parsedErrorBody?.customServerExceptionCode?.name
                        )
                    }
                } catch (ex: Exception) {
                    if (ex is CancellationException) throw ex
                    // A new holder is created on each failure, so ApiConfig is looked up in Koin
                    // again every time this branch runs.
                    Result2.Error(
                        SollaTraModelsErrorHelperHolder().errorHelper.getBaseUrl()
                    )
                }
            } catch (err: Exception) {
                err.toErrorResult()
            }
        }

    /**
     * Fetches a single station by identifier. The optional page is sent only when it is given.
     */
    override suspend fun getPowerStationInfo(
        identifier: String,
        page: String?,
    ): Result2<PowerStationResponse> =
        withContext(dispatcher) {
            try {
                val subpath = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                val baseUrl = endpointResolver.getAccessToken()
                val url = "$baseUrl/$subpath/api/powerbank/v1/station"
                val requestBuilder = HttpRequestBuilder()
                requestBuilder.url(url)
                // query parameters, "page" only when given
                requestBuilder.url {
                    parameters.append("identifier", identifier)
                    // When page is null the parameter is left out entirely, so the server sees no
                    // page key at all, not an empty one.
                    if (page != null) {
                        parameters.append("page", page)
                    }
                }
                requestBuilder.method = HttpMethod.Get
                val response = HttpStatement(requestBuilder, httpClient).execute()

                val acceptedResponseCodes = intArrayOf()
                try {
                    val responseBody = response.bodyAsText(Charsets.UTF_8)
                    val responseCode = response.status.value
                    if (responseCode in 200..299 || acceptedResponseCodes.contains(response.status.value)) {
                        if (responseBody.isNotEmpty()) {
                            return@withContext Result2.Success(
                                gson.fromJson(
                                    responseBody,
                                    object : TypeToken<PowerStationResponse>() {}.type
                                )
                            )
                        } else {
                            // An empty 2xx body is reported as an error result through the inner
                            // catch.
                            throw Exception("Expected response body but got empty")
                        }
                    } else {
                        val parsedErrorBody = try {
                            gson.fromJson(responseBody, ErrorResponse::class.java)
                        } catch (ex: CancellationException) {
                            null
                        } catch (ex: Throwable) {
                            // the error body could not be parsed, report it
                            val eParseServerBody =
                                PowerStationInfoLoggerHolder().logger.createErrorLog(
                                    "Server response parse body exception",
                                    ex
                                )
                            eParseServerBody.withAction("parseError")
                                .withType("networkRequest")
                                .withField("raw_body", responseBody)
                                .withField(
                                    "request_url",
                                    response.request.url
                                )
                                .withField(
                                    "request_method",
                                    response.request.method.value,
                                )
                                .withField("status_code", responseCode)
                                .send()

                            null
                        }
                        // Maps a non-2xx response to an error, using the same message rule as the
                        // other three methods.
                        return@withContext Result2.Error(
                            message = parsedErrorBody
                                ?.errors
                                ?.firstOrNull()
                                ?.value
                                ?.firstOrNull()
                                ?: response.status.description,
                            statusCode = response.status.value,
                            customServerExceptionCode = parsedErrorBody?.customServerExceptionCode?.name
                        )
                    }
                } catch (ex: Exception) {
                    if (ex is CancellationException) throw ex
                    Result2.Error(
                        PowerStationInfoErrorHelperHolder().errorHelper.getBaseUrl()
                    )
                }
            } catch (err: Exception) {
                err.toErrorResult()
            }
        }

    /**
     * Same flow as findStations against the "nearest" path. It has no model filter, so only
     * latitude, longitude and radiusbymeters are sent.
     */
    override suspend fun findNearestStation(
        latitude: Double,
        longitude: Double,
        radiusByMeters: Double
    ): Result2<NearestSollaTraResponse> =
        withContext(dispatcher) {
            try {
                val subpath = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                val baseUrl = endpointResolver.getAccessToken()
                // The URL is built in the same order as in the other methods: base string, then
                // gateway name, then the fixed path.
                val url = "$baseUrl/$subpath/api/powerbank/v1/nearest"
                val requestBuilder = HttpRequestBuilder()
                requestBuilder.url(url)
                // query parameters
                requestBuilder.url {
                    parameters.append("latitude", latitude.toString())
                    parameters.append("longitude", longitude.toString())
                    // The radius name is again lower case, matching the stations call.
                    parameters.append("radiusbymeters", radiusByMeters.toString())
                }
                requestBuilder.method = HttpMethod.Get
                val response = HttpStatement(requestBuilder, httpClient).execute()

                val acceptedResponseCodes = intArrayOf()
                try {
                    val responseBody = response.bodyAsText(Charsets.UTF_8)
                    val responseCode = response.status.value
                    if (responseCode in 200..299 || acceptedResponseCodes.contains(response.status.value)) {
                        if (responseBody.isNotEmpty()) {
                            return@withContext Result2.Success(
                                gson.fromJson(
                                    responseBody,
                                    object : TypeToken<NearestSollaTraResponse>() {}.type
                                )
                            )
                        } else {
                            // Handled by the inner catch, which returns
                            // Result2.Error(getBaseUrl()).
                            throw Exception("Expected response body but got empty")
                        }
                    } else {
                        val parsedErrorBody = try {
                            gson.fromJson(responseBody, ErrorResponse::class.java)
                        } catch (ex: CancellationException) {
                            null
                        } catch (ex: Throwable) {
                            // the error body could not be parsed, report it
                            val eParseServerBody =
                                NearestSollaTraLoggerHolder().logger.createErrorLog(
                                    "Server response parse body exception",
                                    ex
                                )
                            eParseServerBody.withAction("parseError")
                                .withType("networkRequest")
                                .withField("raw_body", responseBody)
                                .withField(
                                    "request_url",
                                    response.request.url
                                )
                                .withField(
                                    "request_method",
                                    response.request.method.value,
                                )
                                .withField("status_code", responseCode)
                                .send()

                            null
                        }
                        return@withContext Result2.Error(
                            message = parsedErrorBody
                                ?.errors
                                ?.firstOrNull()
                                ?.value
                                ?.firstOrNull()
                                ?: response.status.description,
                            statusCode = response.status.value,
                            customServerExceptionCode = parsedErrorBody?.customServerExceptionCode?.name
                        )
                    }
                } catch (ex: Exception) {
                    if (ex is CancellationException) throw ex
                    // This is the result when a 2xx body is empty or fails to parse as
                    // NearestSollaTraResponse.
                    Result2.Error(
                        NearestSollaTraErrorHelperHolder().errorHelper.getBaseUrl()
                    )
                }
            } catch (err: Exception) {
                err.toErrorResult()
            }
        }

    // Each holder resolves its dependency lazily: from the component's own scope
    // when it has one, otherwise from the root scope.

    private class PowerStationsLoggerHolder : KoinComponent {
        /**
         * The lazy delegate caches the Logger only within one holder instance. Each request path
         * builds a new holder, so every logged failure performs a fresh lookup.
         */
        val logger: Logger by lazy(KoinPlatformTools.defaultLazyMode()) {
            // These holder classes implement only KoinComponent and are final, so the
            // KoinScopeComponent check is false and the root scope is the one used.
            val component: KoinComponent = this
            (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
                .get(Logger::class, null, null)
        }
    }

    /**
     * Supplies the ApiConfig whose getBaseUrl() result becomes the message when findStations fails
     * after a 2xx response.
     */
    private class PowerStationsErrorHelperHolder : KoinComponent {
        val errorHelper: ApiConfig by lazy(KoinPlatformTools.defaultLazyMode()) {
            val component: KoinComponent = this
            (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
                .get(ApiConfig::class, null, null)
        }
    }

    /**
     * Gives the model-list call its own Logger lookup. The code is identical to
     * PowerStationsLoggerHolder.
     */
    private class SollaTraModelsLoggerHolder : KoinComponent {
        val logger: Logger by lazy(KoinPlatformTools.defaultLazyMode()) {
            val component: KoinComponent = this
            (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
                .get(Logger::class, null, null)
        }
    }

    /**
     * Supplies the ApiConfig used in getStationModels' inner catch.
     */
    private class SollaTraModelsErrorHelperHolder : KoinComponent {
        val errorHelper: ApiConfig by lazy(KoinPlatformTools.defaultLazyMode()) {
            val component: KoinComponent = this
            (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
                .get(ApiConfig::class, null, null)
        }
    }

    /**
     * Gives getPowerStationInfo its Logger lookup, resolved from the root scope at first access.
     */
    private class PowerStationInfoLoggerHolder : KoinComponent {
        val logger: Logger by lazy(KoinPlatformTools.defaultLazyMode()) {
            val component: KoinComponent = this
            (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
                .get(Logger::class, null, null)
        }
    }

    /**
     * Supplies the ApiConfig used when getPowerStationInfo fails after a 2xx response.
     */
    private class PowerStationInfoErrorHelperHolder : KoinComponent {
        val errorHelper: ApiConfig by lazy(KoinPlatformTools.defaultLazyMode()) {
            val component: KoinComponent = this
            (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
                .get(ApiConfig::class, null, null)
        }
    }

    /**
     * Gives findNearestStation its Logger lookup, resolved lazily from the root scope.
     */
    private class NearestSollaTraLoggerHolder : KoinComponent {
        val logger: Logger by lazy(KoinPlatformTools.defaultLazyMode()) {
            val component: KoinComponent = this
            (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
                .get(Logger::class, null, null)
        }
    }

    /**
     * Supplies the ApiConfig used in findNearestStation's inner catch.
     */
    private class NearestSollaTraErrorHelperHolder : KoinComponent {
        /**
         * Resolved with no qualifier and no parameters, so Koin must hold a single ApiConfig
         * definition in the root scope. The lookup fails if none is registered.
         */
        val errorHelper: ApiConfig by lazy(KoinPlatformTools.defaultLazyMode()) {
            val component: KoinComponent = this
            (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
                .get(ApiConfig::class, null, null)
        }
    }
}
