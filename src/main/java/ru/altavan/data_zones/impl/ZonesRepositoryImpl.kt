/*
 * Fetches zone and parking data over HTTP with Ktor and turns each reply into a Result2 for
 * callers of ZonesApi. Every method follows one path on the injected dispatcher: read the gateway
 * name from the flag config, join it to the base string from endpointResolver and a versioned
 * path, send a GET, then read the body as UTF-8. A 2xx reply with a non-empty body is parsed by
 * Gson into the method's response type and wrapped in Result2.Success. Any other status is parsed
 * as ErrorResponse to build a Result2.Error. A failure while handling the body falls back to a
 * default message resolved through Koin, and a failure before that goes to ofType.
 */
package ru.altavan.data_zones.impl

import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.auth2.AuthRepository
import app.auth2.ApiConfig as ErrorMessageProvider
import app.auth2.gson
import app.auth2.toErrorResult as ofType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.result2.Result2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_zones.api.entity.GeneralZonesResponse
import ru.altavan.data_zones.api.entity.LowSpeedZoneDetailsResponse
import ru.altavan.data_zones.api.entity.ParkingResponse
import ru.altavan.data_zones.api.entity.RentZonesResponse
import ru.altavan.data_zones.api.entity.UseZonesResponse
import zones.ZonesApi
import java.util.concurrent.CancellationException

/**
 * Holds only its constructor dependencies and no mutable fields, so the five request methods share
 * nothing between calls except these injected objects.
 */
class ZonesRepositoryImpl(
    private val httpClient: HttpClient,
    private val endpointResolver: AuthRepository,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dispatcher: CoroutineDispatcher,
) : ZonesApi {
    /**
     * Requests the details of one low-speed zone by putting zoneId in the path: with gateway name
     * "g" and zoneId "42" the URL ends in "/g/api/v3/zones/lowspeed/42".
     */
    override suspend fun getLowSpeedZoneDetails(zoneId: String): Result2<LowSpeedZoneDetailsResponse> =
        withContext(dispatcher) {
            // The outer try covers the config lookup, URL building and the GET itself, and the
            // inner try covers only the reading and parsing of the reply.
            try {
                // The gateway name is read again on every call, so the URL follows whatever the
                // flag config returns at that moment.
                val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                // The string from endpointResolver.getAccessToken() is used as the start of the
                // URL, and the gateway name and API path are appended after a slash.
                val response = httpClient.get(
                    "${endpointResolver.getAccessToken()}/$gatewayName/api/v3/zones/lowspeed/$zoneId"
                )

                // With this array empty, only statuses 200 to 299 count as success in the check
                // below; adding a code here would send that status through the Gson success branch
                // too.
                val acceptableCodes = intArrayOf()
                try {
                    // The body is read before the status is checked because both branches need it:
                    // the success branch for the payload and the error branch for ErrorResponse
                    // and the log.
                    val body = response.bodyAsText(Charsets.UTF_8)
                    // For example, 201 passes through the range check, while 404 or 500 fails it
                    // and goes to the else branch.
                    if (response.status.value in 200 until 300 || response.status.value in acceptableCodes) {
                        // A 2xx reply with no body, such as a 204, throws here; the inner catch
                        // below then turns it into an error with the default message instead of a
                        // Success.
                        if (body.isEmpty()) {
                            throw Exception("Expected response body but got empty")
                        }
                        // The anonymous TypeToken subclass captures the full response type for
                        // Gson, the standard Gson way to keep generic type arguments at runtime.
                        val type = object : TypeToken<LowSpeedZoneDetailsResponse>() {}.type
                        Result2.Success(gson.fromJson<LowSpeedZoneDetailsResponse>(body, type))
                    } else {
                        response.status.value
                        // An error body that Gson cannot map to ErrorResponse gives null here
                        // rather than failing the call, so the status code still reaches the
                        // caller.
                        val errorResponse = try {
                            gson.fromJson(body, ErrorResponse::class.java)
                        } catch (e: CancellationException) {
                            // A cancellation raised during parsing gives null without being
                            // logged, unlike other parse failures.
                            null
                        } catch (e: Throwable) {
                            // A throwaway KoinComponent is created just to resolve the Logger,
                            // because the class takes no logger in its constructor.
                            val logger = object : KoinComponent {
                                val logger: Logger by inject()
                            }.logger
                            // The log records the raw body, the request URL and method, and the
                            // status code, so an unparseable server error can be matched to the
                            // request that produced it.
                            logger.createErrorLog("Server response parse body exception", e)
                                .withAction("parseError")
                                .withType("networkRequest")
                                .withField("raw_body", body)
                                .withField("request_url", response.request.url)
                                .withField("request_method", response.request.method.value)
                                .withField("status_code", response.status.value)
                                .send()
                            null
                        }
                        // The status code is kept in the error even when the body could not be
                        // parsed.
                        val statusCode = response.status.value
                        // Falls back to the HTTP status description when the server sent no error text
                        val message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                            ?: response.status.description
                        // customServerExceptionCode carries the name of the server's custom code
                        // when ErrorResponse parsed and had one, and null otherwise.
                        Result2.Error(
                            message = message,
                            statusCode = statusCode,
                            customServerExceptionCode = errorResponse?.customServerExceptionCode?.name,
                        )
                    }
                } catch (e: Exception) {
                    // Cancellation is rethrown so it is not reported as an ordinary error here; it
                    // then leaves the inner block and reaches the outer catch below.
                    if (e is CancellationException) throw e
                    // This error has no status code because it covers failures of reading or
                    // parsing the reply, including the empty-body case above and Gson errors on a
                    // 2xx payload.
                    Result2.Error(
                        message = object : KoinComponent {
                            val errorMessageProvider: ErrorMessageProvider by inject()
                        }.errorMessageProvider.getDefaultErrorMessage(),
                    )
                }
            } catch (throwable: Throwable) {
                // Anything thrown outside the inner block, such as a config lookup failure, a
                // failure inside the GET, or a rethrown cancellation, is converted by ofType into
                // this method's Result2.
                throwable.ofType()
            }
        }

    /**
     * Requests the general zones that belong to one rent zone, passing the id as a query parameter
     * rather than in the path.
     */
    override suspend fun getGeneralZones(rentZoneId: String): Result2<GeneralZonesResponse> =
        withContext(dispatcher) {
            try {
                val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                // The v5 path is used here, unlike the v3 and v1 paths of the other methods.
                val response = httpClient.get(
                    "${endpointResolver.getAccessToken()}/$gatewayName/api/v5/zones/general"
                ) {
                    url {
                        // append URL-encodes the value and adds it to the query, so an id such as
                        // "a b" is sent as rentZoneId=a+b or its percent form rather than breaking
                        // the URL.
                        parameters.append("rentZoneId", rentZoneId)
                    }
                }

                // As in the other methods, the empty array limits success to the 2xx range.
                val acceptableCodes = intArrayOf()
                try {
                    val body = response.bodyAsText(Charsets.UTF_8)
                    // A Success is returned only when the status is 2xx and Gson produces a
                    // GeneralZonesResponse from a non-empty body; every other outcome is a
                    // Result2.Error.
                    if (response.status.value in 200 until 300 || response.status.value in acceptableCodes) {
                        if (body.isEmpty()) {
                            throw Exception("Expected response body but got empty")
                        }
                        val type = object : TypeToken<GeneralZonesResponse>() {}.type
                        Result2.Success(gson.fromJson<GeneralZonesResponse>(body, type))
                    } else {
                        response.status.value
                        val errorResponse = try {
                            gson.fromJson(body, ErrorResponse::class.java)
                        } catch (e: CancellationException) {
                            null
                        } catch (e: Throwable) {
                            val logger = object : KoinComponent {
                                val logger: Logger by inject()
                            }.logger
                            logger.createErrorLog("Server response parse body exception", e)
                                .withAction("parseError")
                                .withType("networkRequest")
                                .withField("raw_body", body)
                                .withField("request_url", response.request.url)
                                .withField("request_method", response.request.method.value)
                                .withField("status_code", response.status.value)
                                .send()
                            null
                        }
                        val statusCode = response.status.value
                        // Falls back to the HTTP status description when the server sent no error text
                        val message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                            ?: response.status.description
                        Result2.Error(
                            message = message,
                            statusCode = statusCode,
                            customServerExceptionCode = errorResponse?.customServerExceptionCode?.name,
                        )
                    }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    // The default message comes from ErrorMessageProvider, resolved through a
                    // short-lived KoinComponent at the moment an error occurs.
                    Result2.Error(
                        message = object : KoinComponent {
                            val errorMessageProvider: ErrorMessageProvider by inject()
                        }.errorMessageProvider.getDefaultErrorMessage(),
                    )
                }
            } catch (throwable: Throwable) {
                throwable.ofType()
            }
        }

    /**
     * Requests the use zones and takes no argument, so the same URL is sent on every call.
     */
    override suspend fun getUseZones(): Result2<UseZonesResponse> =
        withContext(dispatcher) {
            try {
                val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                // The query is written into the string and repeats availableCityTypes twice, once
                // with "available" and once with "frozen", so the request carries both values.
                val response = httpClient.get(
                    "${endpointResolver.getAccessToken()}/$gatewayName/api/v3/zones/uses?availableCityTypes=available&availableCityTypes=frozen"
                )

                val acceptableCodes = intArrayOf()
                try {
                    val body = response.bodyAsText(Charsets.UTF_8)
                    if (response.status.value in 200 until 300 || response.status.value in acceptableCodes) {
                        // An empty 2xx body is handled here in the same way as in the other
                        // methods and ends as a default-message error.
                        if (body.isEmpty()) {
                            throw Exception("Expected response body but got empty")
                        }
                        val type = object : TypeToken<UseZonesResponse>() {}.type
                        Result2.Success(gson.fromJson<UseZonesResponse>(body, type))
                    } else {
                        response.status.value
                        val errorResponse = try {
                            gson.fromJson(body, ErrorResponse::class.java)
                        } catch (e: CancellationException) {
                            null
                        } catch (e: Throwable) {
                            // Logger resolution happens only on this parse-failure path, so a call
                            // whose error body parses never touches Koin for logging.
                            val logger = object : KoinComponent {
                                val logger: Logger by inject()
                            }.logger
                            logger.createErrorLog("Server response parse body exception", e)
                                .withAction("parseError")
                                .withType("networkRequest")
                                .withField("raw_body", body)
                                .withField("request_url", response.request.url)
                                .withField("request_method", response.request.method.value)
                                .withField("status_code", response.status.value)
                                .send()
                            null
                        }
                        val statusCode = response.status.value
                        // Falls back to the HTTP status description when the server sent no error text
                        val message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                            ?: response.status.description
                        Result2.Error(
                            message = message,
                            statusCode = statusCode,
                            customServerExceptionCode = errorResponse?.customServerExceptionCode?.name,
                        )
                    }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    Result2.Error(
                        message = object : KoinComponent {
                            val errorMessageProvider: ErrorMessageProvider by inject()
                        }.errorMessageProvider.getDefaultErrorMessage(),
                    )
                }
            } catch (throwable: Throwable) {
                throwable.ofType()
            }
        }

    /**
     * Requests the rent zones of one city, with cityId sent as a query parameter.
     */
    override suspend fun getRentZones(cityId: String): Result2<RentZonesResponse> =
        withContext(dispatcher) {
            try {
                val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                val response = httpClient.get(
                    "${endpointResolver.getAccessToken()}/$gatewayName/api/v3/zones/rent"
                ) {
                    url {
                        // A cityId with characters that are special in URLs is encoded by append
                        // rather than inserted raw.
                        parameters.append("cityId", cityId)
                    }
                }

                val acceptableCodes = intArrayOf()
                try {
                    val body = response.bodyAsText(Charsets.UTF_8)
                    if (response.status.value in 200 until 300 || response.status.value in acceptableCodes) {
                        if (body.isEmpty()) {
                            throw Exception("Expected response body but got empty")
                        }
                        val type = object : TypeToken<RentZonesResponse>() {}.type
                        Result2.Success(gson.fromJson<RentZonesResponse>(body, type))
                    } else {
                        response.status.value
                        // Even when the error body is valid JSON but has no errors list, the parse
                        // succeeds and the message falls back to the status description below.
                        val errorResponse = try {
                            gson.fromJson(body, ErrorResponse::class.java)
                        } catch (e: CancellationException) {
                            null
                        } catch (e: Throwable) {
                            val logger = object : KoinComponent {
                                val logger: Logger by inject()
                            }.logger
                            logger.createErrorLog("Server response parse body exception", e)
                                .withAction("parseError")
                                .withType("networkRequest")
                                .withField("raw_body", body)
                                .withField("request_url", response.request.url)
                                .withField("request_method", response.request.method.value)
                                .withField("status_code", response.status.value)
                                .send()
                            null
                        }
                        val statusCode = response.status.value
                        // Falls back to the HTTP status description when the server sent no error text
                        val message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                            ?: response.status.description
                        Result2.Error(
                            message = message,
                            statusCode = statusCode,
                            customServerExceptionCode = errorResponse?.customServerExceptionCode?.name,
                        )
                    }
                } catch (e: Exception) {
                    // Only Exception is caught by this handler; any other Throwable from reading
                    // the body passes to the outer catch and is converted by ofType.
                    if (e is CancellationException) throw e
                    Result2.Error(
                        message = object : KoinComponent {
                            val errorMessageProvider: ErrorMessageProvider by inject()
                        }.errorMessageProvider.getDefaultErrorMessage(),
                    )
                }
            } catch (throwable: Throwable) {
                throwable.ofType()
            }
        }

    /**
     * Requests the parking data for one id placed in the path, with withEBikes always set to
     * "true".
     */
    override suspend fun getParkingZones(id: String): Result2<ParkingResponse> =
        withContext(dispatcher) {
            try {
                val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                // For id "7" and gateway "g" the URL ends in
                // "/g/api/v1/parkings/7?withEBikes=true".
                val response = httpClient.get(
                    "${endpointResolver.getAccessToken()}/$gatewayName/api/v1/parkings/$id"
                ) {
                    url {
                        // The flag is a fixed string, so callers cannot turn it off through this
                        // method.
                        parameters.append("withEBikes", "true")
                    }
                }

                val acceptableCodes = intArrayOf()
                try {
                    val body = response.bodyAsText(Charsets.UTF_8)
                    if (response.status.value in 200 until 300 || response.status.value in acceptableCodes) {
                        if (body.isEmpty()) {
                            throw Exception("Expected response body but got empty")
                        }
                        val type = object : TypeToken<ParkingResponse>() {}.type
                        Result2.Success(gson.fromJson<ParkingResponse>(body, type))
                    } else {
                        response.status.value
                        val errorResponse = try {
                            gson.fromJson(body, ErrorResponse::class.java)
                        } catch (e: CancellationException) {
                            null
                        } catch (e: Throwable) {
                            val logger = object : KoinComponent {
                                val logger: Logger by inject()
                            }.logger
                            // Like the other methods, this sends the log and then returns null, so
                            // a failed log build surfaces only through the enclosing catch blocks.
                            logger.createErrorLog("Server response parse body exception", e)
                                .withAction("parseError")
                                .withType("networkRequest")
                                .withField("raw_body", body)
                                .withField("request_url", response.request.url)
                                .withField("request_method", response.request.method.value)
                                .withField("status_code", response.status.value)
                                .send()
                            null
                        }
                        val statusCode = response.status.value
                        // Falls back to the HTTP status description when the server sent no error text
                        val message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                            ?: response.status.description
                        // The error carries the HTTP status, so callers can tell, for example, a
                        // 404 for an unknown parking id from a 500.
                        Result2.Error(
                            message = message,
                            statusCode = statusCode,
                            customServerExceptionCode = errorResponse?.customServerExceptionCode?.name,
                        )
                    }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    Result2.Error(
                        message = object : KoinComponent {
                            val errorMessageProvider: ErrorMessageProvider by inject()
                        }.errorMessageProvider.getDefaultErrorMessage(),
                    )
                }
            } catch (throwable: Throwable) {
                // Throwables raised before the body is read, including failures of the gateway
                // lookup for this parking request, become the Result2 that ofType returns.
                throwable.ofType()
            }
        }
}
