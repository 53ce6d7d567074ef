/*
 * Sends requests to a remote gateway through a Ktor HttpClient and turns the replies into Result2
 * values for the AcquiringApi interface. Most endpoint methods follow one template: read the
 * gateway name and base URL, send the request, read the body as text, decode a 2xx body with gson
 * into the response type, and for any other status decode an ErrorResponse to pick the error
 * message. An outer try handles failures up to getting the response, and an inner try handles
 * failures while reading or decoding it. getAcquiring keeps the last saved lookup in acquiringFlow
 * and serves it until forceUpdate is set, while getObdetorSettings and registerPushToken hand
 * their work to requestObdetorSettings and SendMessagingTokenBlock.
 */
package ru.altavan.data_gatewayclient.impl

import app.acquiring.AcquiringApi
import app.auth2.AuthRepository
import app.auth2.ApiConfig as ErrorMessageProvider
import app.auth2.gson
import network.handleNetworkException
import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.result2.Result2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_flagr.api.entity.PreferredAcquiringConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_gatewayclient.api.entity.AcquiringData
import ru.altavan.data_gatewayclient.api.entity.AppsFlyerDataRequest
import ru.altavan.data_gatewayclient.api.entity.BePaidSettingsResponse
import ru.altavan.data_gatewayclient.api.entity.ObdetorSettingsResponse
import ru.altavan.data_gatewayclient.api.entity.GeolocationResponse
import ru.altavan.data_gatewayclient.api.entity.PushWooshDataRequest
import ru.altavan.data_gatewayclient.api.entity.YookassaCardType
import ru.altavan.data_gatewayclient.api.entity.YookassaWebViewResponse
import java.math.BigDecimal

/**
 * Gateway client for acquiring, card setup, geolocation, device registration and health checks.
 * Every call runs on the injected dispatcher. Gateway addresses are built as the base URL, then
 * the gateway name from the flagr config, then the endpoint path. Calls that return Result2 report
 * failures as Result2.Error or as whatever handleNetworkException returns, not as thrown exceptions.
 */
internal class GatewayclientRepositoryImpl(
    internal val httpClient: HttpClient,
    internal val endpointResolver: AuthRepository,
    internal val dispatcher: CoroutineDispatcher,
    internal val flagrConfigRepository: FlagrConfigRepository
) : AcquiringApi {

    /**
     * Holds the acquiring data last saved by getAcquiring, or null before any successful save. In
     * this class only getAcquiring writes it, and nothing here sets it back to null, so once
     * filled it stays filled until a later saving lookup replaces it. Because it is a
     * MutableStateFlow, code that can see this internal field can also observe its changes.
     */
    internal val acquiringFlow = MutableStateFlow<AcquiringData?>(null)

    /**
     * The cache is not keyed by countryCode, cityName or priorityAcquiring: a cached value is
     * returned whatever these are, so a caller that changes them needs forceUpdate = true to get a
     * new lookup. Example: with the cache filled and forceUpdate false, the cached value comes
     * back with no lookup; with forceUpdate true and saveToCache false, the lookup runs and its
     * result is returned while acquiringFlow keeps the older value.
     */
    override suspend fun getAcquiring(
        countryCode: String?,
        cityName: String?,
        priorityAcquiring: PreferredAcquiringConfig.Acquiring?,
        forceUpdate: Boolean,
        saveToCache: Boolean
    ): Result2<AcquiringData> {
        return withContext(dispatcher) {
            // Read once into a local, so the null check and the returned value use the same
            // snapshot even if the flow is written in the meantime.
            val cached = acquiringFlow.value
            if (cached != null && !forceUpdate) {
                Result2.Success(cached)
            } else {
                // The lookup is built with this repository, always with useCache = true and
                // emitResult = false whatever forceUpdate is, and is then invoked with () to
                // produce the Result2.
                AcquiringLookup(
                    useCache = true,
                    repository = this@GatewayclientRepositoryImpl,
                    acquiringOverride = priorityAcquiring,
                    emitResult = false,
                    countryCode = countryCode,
                    cityName = cityName
                )().also { result ->
                    if (saveToCache && result is Result2.Success) {
                        // Only a Success is stored, so a failed refresh leaves the previous cached
                        // data in place and a later call without forceUpdate still returns it.
                        acquiringFlow.value = result.data
                    }
                }
            }
        }
    }

    override suspend fun getObdetorSettings(
        currency: String?,
        amount: BigDecimal?,
        publicId: String?
    ): Result2<ObdetorSettingsResponse> {
        return withContext(dispatcher) {
            // Building the request and mapping failures are left to requestObdetorSettings;
            // publicId is passed on under the parameter name pid.
            requestObdetorSettings(
                httpClient = httpClient,
                authRepository = endpointResolver,
                currency = currency,
                amount = amount,
                pid = publicId,
                flagrConfigRepository = flagrConfigRepository
            )
        }
    }

    override suspend fun registerPushToken(
        deviceId: String,
        token: String,
        messagingType: String
    ): Result2<Unit> {
        return withContext(dispatcher) {
            // Mind the argument order: token comes before deviceId here, the reverse of this
            // method's parameters, so a change to either signature must keep the positions
            // matched.
            SendMessagingTokenBlock(token, deviceId, messagingType, this@GatewayclientRepositoryImpl)()
        }
    }

    /**
     * Asks the gateway for the card-adding web view data of the given card type, sending
     * cardType.typeName and the optional url as query parameters of a POST with no body.
     */
    override suspend fun getYookassaWebView(
        cardType: YookassaCardType,
        url: String?
    ): Result2<YookassaWebViewResponse> {
        return withContext(dispatcher) {
            try {
                // Both lookups sit inside the outer try, so a failure reading the flagr config or
                // the base URL goes to handleNetworkException, the same as a failure to send the
                // request.
                val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                val baseUrl = endpointResolver.getBaseUrl()
                val response = httpClient.post {
                    method = HttpMethod.Post
                    this.url("$baseUrl/$gatewayName/api/v1/yookassa/addcard/webview")
                    contentType(ContentType.Application.Json)
                    // The full address must be set first, because this second url block edits that
                    // parsed URL and appends the query to it. Ktor encodes the values, so a url
                    // holding & or = is sent escaped. With url null, the request goes to the
                    // webview path with only cardPayType in the query.
                    this.url {
                        parameters.append("cardPayType", cardType.typeName)
                        // A null url is left out of the query.
                        if (url != null) parameters.append("url", url)
                    }
                }
                // From here on a response exists, so failures while reading or decoding its body
                // are caught by the inner catch and become the default error message rather than
                // going to handleNetworkException.
                try {
                    // The body is read once before the status check so both branches work on the
                    // same text; a failure while reading it lands in the inner catch.
                    val body = response.bodyAsText(Charsets.UTF_8)
                    // The extra status list is empty, so only codes 200 to 299 count as success;
                    // adding a code to intArrayOf() would send it through the success branch as
                    // well. Example: a 201 decodes the body, while a 404 or 500 goes to the error
                    // branch.
                    if (response.status.value in 200..299 || intArrayOf().contains(response.status.value)) {
                        if (body.isEmpty()) {
                            // This is thrown inside the inner try. An empty 2xx body therefore
                            // ends as the default error message rather than passing through
                            // handleNetworkException.
                            throw Exception("Expected response body but got empty")
                        }
                        // The anonymous TypeToken subclass gives gson the full target type. If the
                        // body is not valid JSON for that type, gson throws, and the inner catch
                        // turns that into the default error message instead of an error that
                        // carries the status.
                        val type = object : TypeToken<YookassaWebViewResponse>() {}.type
                        Result2.Success(gson.fromJson<YookassaWebViewResponse>(body, type))
                    } else {
                        // gson returns null for an empty body, so an empty error reply is handled
                        // like one that could not be parsed, except that nothing is logged.
                        val errorResponse = try {
                            gson.fromJson(body, ErrorResponse::class.java)
                        } catch (e: CancellationException) {
                            null
                        } catch (e: Throwable) {
                            // A throwaway KoinComponent reaches the Logger through Koin's lazy
                            // inject, so the logger is resolved only when a parse failure happens.
                            // The log keeps the raw body, request URL, method and status, so the
                            // unparsable reply can be examined later.
                            object : KoinComponent {
                                val logger: Logger by inject()
                            }.logger
                                .createErrorLog("Server response parse body exception", e)
                                .withAction("parseError")
                                .withType("networkRequest")
                                .withField("raw_body", body)
                                .withField("request_url", response.request.url)
                                .withField("request_method", response.request.method.value)
                                .withField("status_code", response.status.value)
                                .send()
                            null
                        }
                        // The message is the first element of the value of the first entry in
                        // ErrorResponse.errors; if the body gave no such entry, the status
                        // description is used. Example: a 503 whose body fails to parse yields the
                        // 503 status description as the message, statusCode 503 and a null
                        // customServerExceptionCode.
                        Result2.Error(
                            message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                                ?: response.status.description,
                            statusCode = response.status.value,
                            customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                        )
                    }
                } catch (e: Exception) {
                    // Cancellation is rethrown so it is not turned into an error result here.
                    // Because CancellationException is an Exception, it then reaches the outer
                    // catch and is passed to handleNetworkException.
                    if (e is CancellationException) throw e
                    // This error carries only the default message from the aliased
                    // ErrorMessageProvider and no status code, even when the reply itself was a
                    // 2xx.
                    Result2.Error(
                        object : KoinComponent {
                            val errorMessageProvider: ErrorMessageProvider by inject()
                        }.errorMessageProvider.getDefaultErrorMessage()
                    )
                }
            } catch (e: Exception) {
                // Reached by failures before a response exists, such as the flagr or base URL
                // lookups or the send itself, and by cancellation rethrown from the inner catch.
                // Whatever handleNetworkException returns becomes the result.
                handleNetworkException(e)
            }
        }
    }

    /**
     * Follows the same template as getYookassaWebView, but the POST goes to the bepaid web view
     * path with no query parameters and no body, and the reply is decoded as
     * BePaidSettingsResponse.
     */
    override suspend fun getBePaidSettings(
    ): Result2<BePaidSettingsResponse> {
        return withContext(dispatcher) {
            try {
                val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                val baseUrl = endpointResolver.getBaseUrl()
                val response = httpClient.post {
                    method = HttpMethod.Post
                    url("$baseUrl/$gatewayName/api/v1/bepaid/addcard/webview")
                    contentType(ContentType.Application.Json)
                }
                try {
                    val body = response.bodyAsText(Charsets.UTF_8)
                    if (response.status.value in 200..299 || intArrayOf().contains(response.status.value)) {
                        if (body.isEmpty()) {
                            // An empty 2xx body, such as a 204 reply, is thrown here and so
                            // becomes the default error message. The Unit-returning methods below
                            // accept an empty body instead.
                            throw Exception("Expected response body but got empty")
                        }
                        val type = object : TypeToken<BePaidSettingsResponse>() {}.type
                        Result2.Success(gson.fromJson<BePaidSettingsResponse>(body, type))
                    } else {
                        val errorResponse = try {
                            gson.fromJson(body, ErrorResponse::class.java)
                        } catch (e: CancellationException) {
                            null
                        } catch (e: Throwable) {
                            object : KoinComponent {
                                val logger: Logger by inject()
                            }.logger
                                .createErrorLog("Server response parse body exception", e)
                                .withAction("parseError")
                                .withType("networkRequest")
                                .withField("raw_body", body)
                                .withField("request_url", response.request.url)
                                .withField("request_method", response.request.method.value)
                                .withField("status_code", response.status.value)
                                .send()
                            null
                        }
                        Result2.Error(
                            message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                                ?: response.status.description,
                            statusCode = response.status.value,
                            customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                        )
                    }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    Result2.Error(
                        object : KoinComponent {
                            val errorMessageProvider: ErrorMessageProvider by inject()
                        }.errorMessageProvider.getDefaultErrorMessage()
                    )
                }
            } catch (e: Exception) {
                handleNetworkException(e)
            }
        }
    }

    /**
     * Looks up geolocation data for a point with a GET that carries lat and lng as query
     * parameters; its error handling matches the POST methods above.
     */
    override suspend fun getGeolocation(latitude: Double, longitude: Double): Result2<GeolocationResponse> {
        return withContext(dispatcher) {
            try {
                val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                val baseUrl = endpointResolver.getBaseUrl()
                val response = httpClient.get("$baseUrl/$gatewayName/api/v1/location/geolocation") {
                    url {
                        // Double.toString gives the query text, so 55.75 is sent as "55.75", while
                        // a small value such as 0.0001 is sent in exponent form as "1.0E-4".
                        parameters.append("lat", latitude.toString())
                        parameters.append("lng", longitude.toString())
                    }
                }
                try {
                    val body = response.bodyAsText(Charsets.UTF_8)
                    if (response.status.value in 200..299 || intArrayOf().contains(response.status.value)) {
                        if (body.isEmpty()) {
                            throw Exception("Expected response body but got empty")
                        }
                        val type = object : TypeToken<GeolocationResponse>() {}.type
                        Result2.Success(gson.fromJson<GeolocationResponse>(body, type))
                    } else {
                        val errorResponse = try {
                            gson.fromJson(body, ErrorResponse::class.java)
                        } catch (e: CancellationException) {
                            null
                        } catch (e: Throwable) {
                            object : KoinComponent {
                                val logger: Logger by inject()
                            }.logger
                                .createErrorLog("Server response parse body exception", e)
                                .withAction("parseError")
                                .withType("networkRequest")
                                .withField("raw_body", body)
                                .withField("request_url", response.request.url)
                                .withField("request_method", response.request.method.value)
                                .withField("status_code", response.status.value)
                                .send()
                            null
                        }
                        Result2.Error(
                            message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                                ?: response.status.description,
                            statusCode = response.status.value,
                            customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                        )
                    }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    Result2.Error(
                        object : KoinComponent {
                            val errorMessageProvider: ErrorMessageProvider by inject()
                        }.errorMessageProvider.getDefaultErrorMessage()
                    )
                }
            } catch (e: Exception) {
                handleNetworkException(e)
            }
        }
    }

    /**
     * Differs from getBePaidSettings only in its path, bepaidstripe instead of bepaid. Both decode
     * into BePaidSettingsResponse, so a change to that type affects both endpoints.
     */
    override suspend fun fetchBePaidSettings(
    ): Result2<BePaidSettingsResponse> {
        return withContext(dispatcher) {
            try {
                val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                val baseUrl = endpointResolver.getBaseUrl()
                val response = httpClient.post {
                    method = HttpMethod.Post
                    url("$baseUrl/$gatewayName/api/v1/bepaidstripe/addcard/webview")
                    contentType(ContentType.Application.Json)
                }
                try {
                    val body = response.bodyAsText(Charsets.UTF_8)
                    if (response.status.value in 200..299 || intArrayOf().contains(response.status.value)) {
                        if (body.isEmpty()) {
                            throw Exception("Expected response body but got empty")
                        }
                        val type = object : TypeToken<BePaidSettingsResponse>() {}.type
                        Result2.Success(gson.fromJson<BePaidSettingsResponse>(body, type))
                    } else {
                        val errorResponse = try {
                            gson.fromJson(body, ErrorResponse::class.java)
                        } catch (e: CancellationException) {
                            null
                        } catch (e: Throwable) {
                            object : KoinComponent {
                                val logger: Logger by inject()
                            }.logger
                                .createErrorLog("Server response parse body exception", e)
                                .withAction("parseError")
                                .withType("networkRequest")
                                .withField("raw_body", body)
                                .withField("request_url", response.request.url)
                                .withField("request_method", response.request.method.value)
                                .withField("status_code", response.status.value)
                                .send()
                            null
                        }
                        Result2.Error(
                            message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                                ?: response.status.description,
                            statusCode = response.status.value,
                            customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                        )
                    }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    Result2.Error(
                        object : KoinComponent {
                            val errorMessageProvider: ErrorMessageProvider by inject()
                        }.errorMessageProvider.getDefaultErrorMessage()
                    )
                }
            } catch (e: Exception) {
                handleNetworkException(e)
            }
        }
    }

    // The mapped result is not passed on to the caller.
    override suspend fun sendPushWooshData(
        request: PushWooshDataRequest,
    ): Unit = withContext(dispatcher) {
        try {
            val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
            val baseUrl = endpointResolver.getBaseUrl()
            val response = httpClient.post {
                method = HttpMethod.Post
                url("$baseUrl/$gatewayName/api/v1/pushwoosh/devices")
                contentType(ContentType.Application.Json)
                // setBody passes the request object itself, so how it is written as JSON depends
                // on the serialization installed in httpClient, not on gson.
                setBody(request)
            }
            try {
                val body = response.bodyAsText(Charsets.UTF_8)
                // Here an empty 2xx body counts as success, so a 204 reply or an empty 200 gives
                // Success(Unit) without calling gson.
                if (response.status.value in 200..299 || intArrayOf().contains(response.status.value)) {
                    if (body.isEmpty()) {
                        Result2.Success(Unit)
                    } else {
                        val type = object : TypeToken<Unit>() {}.type
                        Result2.Success(gson.fromJson<Unit>(body, type))
                    }
                } else {
                    val errorResponse = try {
                        gson.fromJson(body, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (e: Throwable) {
                        object : KoinComponent {
                            val logger: Logger by inject()
                        }.logger
                            .createErrorLog("Server response parse body exception", e)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", body)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", response.status.value)
                            .send()
                        null
                    }
                    Result2.Error(
                        message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                            ?: response.status.description,
                        statusCode = response.status.value,
                        customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                    )
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Result2.Error(
                    object : KoinComponent {
                        val errorMessageProvider: ErrorMessageProvider by inject()
                    }.errorMessageProvider.getDefaultErrorMessage()
                )
            }
        } catch (e: Exception) {
            // A result from handleNetworkException is dropped here too, so the caller sees no difference
            // between success and failure.
            handleNetworkException(e)
        }
    }

    // The mapped result is not passed on to the caller.
    override suspend fun sendAppsFlyerData(
        request: AppsFlyerDataRequest,
    ): Unit = withContext(dispatcher) {
        // Follows the same steps as sendPushWooshData; only the path and the request type differ.
        try {
            val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
            val baseUrl = endpointResolver.getBaseUrl()
            val response = httpClient.post {
                method = HttpMethod.Post
                url("$baseUrl/$gatewayName/api/v1/appsflyer/devices")
                contentType(ContentType.Application.Json)
                setBody(request)
            }
            try {
                val body = response.bodyAsText(Charsets.UTF_8)
                if (response.status.value in 200..299 || intArrayOf().contains(response.status.value)) {
                    if (body.isEmpty()) {
                        Result2.Success(Unit)
                    } else {
                        val type = object : TypeToken<Unit>() {}.type
                        Result2.Success(gson.fromJson<Unit>(body, type))
                    }
                } else {
                    val errorResponse = try {
                        gson.fromJson(body, ErrorResponse::class.java)
                    } catch (e: CancellationException) {
                        null
                    } catch (e: Throwable) {
                        object : KoinComponent {
                            val logger: Logger by inject()
                        }.logger
                            .createErrorLog("Server response parse body exception", e)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", body)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", response.status.value)
                            .send()
                        null
                    }
                    Result2.Error(
                        message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                            ?: response.status.description,
                        statusCode = response.status.value,
                        customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                    )
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Result2.Error(
                    object : KoinComponent {
                        val errorMessageProvider: ErrorMessageProvider by inject()
                    }.errorMessageProvider.getDefaultErrorMessage()
                )
            }
        } catch (e: Exception) {
            handleNetworkException(e)
        }
    }

    /**
     * Takes the full address from the caller, so no flagr config or base URL is read, and a
     * failure can come only from the send or from reading the body.
     */
    override suspend fun postRequest(
        url: String,
        body: String?
    ): Result2<String> {
        return withContext(dispatcher) {
            try {
                val response = httpClient.post {
                    method = HttpMethod.Post
                    this.url(url)
                    contentType(ContentType.Application.Json)
                    // A null body is sent as an empty string still labelled as JSON, so the server
                    // gets a Content-Type of application/json with zero bytes of content.
                    setBody(body ?: "")
                }
                // The status is not checked: any response, 4xx and 5xx included, returns its body
                // text as Success. Only thrown failures reach handleNetworkException.
                Result2.Success(response.bodyAsText())
            } catch (e: Exception) {
                handleNetworkException(e)
            }
        }
    }

    /**
     * Sends a GET to the gateway's health/liveness path and maps the reply like the other methods.
     * Nothing in this class is cleared, and acquiringFlow keeps its value.
     */
    override suspend fun clearCache(
    ): Result2<Unit> {
        return withContext(dispatcher) {
            try {
                val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                val baseUrl = endpointResolver.getBaseUrl()
                val response = httpClient.get("$baseUrl/$gatewayName/health/liveness")
                try {
                    val body = response.bodyAsText(Charsets.UTF_8)
                    // A 2xx reply with an empty body is Success(Unit). Any other status yields the
                    // usual Result2.Error with that status code, so a liveness failure such as a
                    // 503 reaches the caller as an error.
                    if (response.status.value in 200..299 || intArrayOf().contains(response.status.value)) {
                        if (body.isEmpty()) {
                            Result2.Success(Unit)
                        } else {
                            val type = object : TypeToken<Unit>() {}.type
                            Result2.Success(gson.fromJson<Unit>(body, type))
                        }
                    } else {
                        val errorResponse = try {
                            gson.fromJson(body, ErrorResponse::class.java)
                        } catch (e: CancellationException) {
                            null
                        } catch (e: Throwable) {
                            object : KoinComponent {
                                val logger: Logger by inject()
                            }.logger
                                .createErrorLog("Server response parse body exception", e)
                                .withAction("parseError")
                                .withType("networkRequest")
                                .withField("raw_body", body)
                                .withField("request_url", response.request.url)
                                .withField("request_method", response.request.method.value)
                                .withField("status_code", response.status.value)
                                .send()
                            null
                        }
                        Result2.Error(
                            message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                                ?: response.status.description,
                            statusCode = response.status.value,
                            customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
                        )
                    }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    Result2.Error(
                        object : KoinComponent {
                            val errorMessageProvider: ErrorMessageProvider by inject()
                        }.errorMessageProvider.getDefaultErrorMessage()
                    )
                }
            } catch (e: Exception) {
                // Failures reading the config, resolving the base URL or reaching the health path
                // end here, and the value handleNetworkException gives back is returned as it is.
                handleNetworkException(e)
            }
        }
    }

    private companion object
}
