/*
 * Fetches vehicles, free map transports, tracker identifiers and vehicle models over HTTP with
 * Ktor, and turns each response into a Result2. Every fetch reads the GatewayConfig name from the
 * flagr repository and builds its URL from endpointResolver.getAccessToken(), that name and a
 * versioned path. Most fetches hand the response to mapToResult, which decodes JSON with Gson
 * through a TypeToken; loadVehicleModels does the same decoding inline. Two pieces of state are
 * shared: vehicleModels is filled only by loadVehicleModels, and cachedVehicle is set by
 * getVehicle. getVehicleWithModel and getCurrentVehicle pair the two, so they return null until
 * models have been loaded.
 */
package ru.altavan.data_transport.impl

import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import app.auth2.EndpointResolver
import app.auth2.ApiConfig as ErrorMessageProvider
import app.auth2.gson
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.result2.Result2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_transport.api.entity.BikeModelEntriesResponse
import ru.altavan.data_transport.api.entity.VehicleModel
import java.util.concurrent.CancellationException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import kotlinx.coroutines.CoroutineDispatcher
import io.ktor.http.HttpMethod
import app.auth2.AuthRepository
import app.auth2.ErrorMapper
import app.result2.getOrNull
import configuration.api.KeyValueStorage
import java.lang.reflect.Type
import ru.altavan.core_location.api.entity.MapCoordinates
import ru.altavan.data_transport.api.entity.IdentifierResponse
import ru.altavan.data_transport.api.entity.MapFreeTransportsResponse
import ru.altavan.data_transport.api.entity.PolygonTransportsResponse
import ru.altavan.data_transport.api.entity.VehicleResponse
import transport.remote.VehicleTransportSource

/**
 * ## TransportRepositoryImpl
 *
 * Data-layer implementation of the transport repository.
 *
 * **Responsibilities:**
 * - Fetch vehicle details, free map transports and tracker identifiers from the remote API.
 * - Cache the last loaded vehicle and combine it with its model.
 * - Convert HTTP responses into the unified [Result2] type via [ErrorMapper].
 */
class TransportRepositoryImpl(
    internal val httpClient: HttpClient,
    internal val endpointResolver: AuthRepository,
    internal val flagrConfigRepository: FlagrConfigRepository,
    private val dispatcher: CoroutineDispatcher,
    private val referralRepository: KeyValueStorage,
) : VehicleTransportSource {
    /** Cached vehicle models. */
    private val vehicleModels: MutableStateFlow<List<VehicleModel>?> =
        MutableStateFlow(null)

    /** Last loaded vehicle response, cached by [getVehicle]. */
    private var cachedVehicle: VehicleResponse? = null

    /**
     * Finds a vehicle model by ID from the locally cached model list.
     *
     * @param id Vehicle model identifier.
     * @return [VehicleModel] or null if not found.
     */
    override suspend fun getVehicleModel(id: String): VehicleModel? = withContext(dispatcher) {
        // Only looks at the in-memory list; before loadVehicleModels succeeds the flow holds null
        // and every id yields null.
        vehicleModels.value?.firstOrNull { it.id == id }
    }

    /**
     * Fetches the free transports around the given point for the map.
     */
    override suspend fun getMapFreeTransports(
        latitude: Double,
        longitude: Double,
        radiusByMeters: Double,
        zoom: Int,
        includeEmptyParkings: Boolean,
    ): Result2<MapFreeTransportsResponse> = withContext(dispatcher) {
        // Any throwable from config lookup, URL building or the call itself becomes an error
        // result via ErrorMapper instead of escaping; that includes cancellation, since Throwable
        // is caught.
        try {
            val gateway = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
            // The URL starts with the value returned by getAccessToken, followed by the gateway
            // name, for example "<base>/<gateway>/api/v6/transports".
            val endpoint = "${endpointResolver.getAccessToken()}/${gateway.name}/api/v6/transports"

            val requestBuilder = HttpRequestBuilder()
            requestBuilder.url(endpoint)
            // This block appends query parameters to the URL set just above rather than replacing
            // it; useBluetooth and withEBikes are fixed, the rest come from the arguments via
            // toString, so 55.75 is sent as "55.75".
            requestBuilder.url {
                parameters.append("latitude", latitude.toString())
                parameters.append("longitude", longitude.toString())
                parameters.append("radiusByMeters", radiusByMeters.toString())
                parameters.append("useBluetooth", "false")
                parameters.append("zoom", zoom.toString())
                parameters.append("includeEmptyParkings", includeEmptyParkings.toString())
                parameters.append("withEBikes", "true")
            }
            requestBuilder.method = HttpMethod.Get

            // The statement is built by hand from the builder and executed once; the response is
            // read inside mapToResult.
            val call = HttpStatement(requestBuilder, httpClient)
            val response = call.execute()
            // The anonymous TypeToken subclass captures the full target type for Gson.
            val token = object : TypeToken<MapFreeTransportsResponse>() {}.type
            mapToResult(response, token)
        } catch (e: Throwable) {
            ErrorMapper.toErrorResult(e)
        }
    }

    /**
     * Switches to the injected dispatcher and returns whatever transportsByPolygon yields for the
     * given points.
     */
    override suspend fun getPolygonTransports(
        polygonPoints: List<MapCoordinates>
    ): Result2<PolygonTransportsResponse> = withContext(dispatcher) {
        transportsByPolygon(polygonPoints)
    }

    /**
     * Fetches full vehicle details by identifier from the API.
     * Resolves the referral code and caches the result in [cachedVehicle].
     */
    override suspend fun getVehicle(
        id: String,
        isQrCode: Boolean
    ): Result2<VehicleResponse> = withContext(dispatcher) {
        try {
            // The stored value for this vehicle id is read first and sent as the referral query
            // parameter.
            val referral = referralRepository.read(identifier = id)
            val gateway = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
            val endpoint = "${endpointResolver.getAccessToken()}/${gateway.name}/api/v3/transports/$id"

            val requestBuilder = HttpRequestBuilder()
            requestBuilder.url(endpoint)
            requestBuilder.url {
                parameters.append("isQrCode", isQrCode.toString())
                parameters.append("referral", referral)
                parameters.append("withEBikes", "true")
            }
            requestBuilder.method = HttpMethod.Get

            val call = HttpStatement(requestBuilder, httpClient)
            val response = call.execute()
            val token = object : TypeToken<VehicleResponse>() {}.type
            val result = mapToResult<VehicleResponse>(response, token)

            // Any non-success result clears the cache, so getCurrentVehicle never returns a
            // vehicle from an earlier successful call after a later failed one. If the request
            // throws instead, this line is skipped and the earlier cached vehicle stays.
            cachedVehicle = when (result) {
                is Result2.Success -> result.data
                else -> null
            }

            result
        } catch (e: Throwable) {
            ErrorMapper.toErrorResult(e)
        }
    }

    /**
     * Fetches the tracker identifier info for a given [trackerId].
     */
    override suspend fun getIdentifierInfo(
        trackerId: String,
    ): Result2<IdentifierResponse> = withContext(dispatcher) {
        try {
            val gateway = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
            // The tracker id is placed in the path as given, between "bytracker" and "identifier",
            // with no query parameters.
            val endpoint = "${endpointResolver.getAccessToken()}/${gateway.name}/api/v1/bikes/bytracker/$trackerId/identifier"

            val requestBuilder = HttpRequestBuilder()
            requestBuilder.url(endpoint)
            requestBuilder.method = HttpMethod.Get

            val call = HttpStatement(requestBuilder, httpClient)
            val response = call.execute()
            val token = object : TypeToken<IdentifierResponse>() {}.type
            mapToResult(response, token)
        } catch (e: Throwable) {
            ErrorMapper.toErrorResult(e)
        }
    }

    /**
     * Combines the cached [VehicleResponse] (loaded from the API when absent)
     * with the matching [VehicleModel] from [vehicleModels].
     *
     * @return [Pair] (vehicle, model) or null if either is missing or type is NA.
     */
    override suspend fun getVehicleWithModel(
        id: String
    ): Pair<VehicleResponse, VehicleModel>? = withContext(dispatcher) {
        // A cached vehicle is used whatever id is passed; id only matters when the cache is empty,
        // and then a failed load ends with null.
        val vehicle = cachedVehicle ?: getVehicle(id, false).getOrNull() ?: return@withContext null
        val model = vehicleModels.value
            ?.firstOrNull { it.id == vehicle.modelId }
        // A missing model and a model of type NA both fall to NA, so the check below needs both
        // conditions to return the pair.
        val type = model?.type
            ?: VehicleModel.Type.NA

        if (model != null && type != VehicleModel.Type.NA) {
            vehicle to model
        } else {
            null
        }
    }

    /**
     * Returns the most recently loaded vehicle and its model without hitting the API.
     * Returns null if no vehicle was loaded or the type is NA.
     */
    override suspend fun getCurrentVehicle(): Pair<VehicleResponse, VehicleModel>? = withContext(dispatcher) {
        // No network call happens here; the result depends only on the last getVehicle outcome
        // and the model cache.
        val vehicle = cachedVehicle ?: return@withContext null
        // Same pairing rule as getVehicleWithModel: the model is matched on vehicle.modelId, and a
        // missing model or type NA gives null.
        val model = vehicleModels.value
            ?.firstOrNull { it.id == vehicle.modelId }
        val type = model?.type
            ?: VehicleModel.Type.NA

        if (model != null && type != VehicleModel.Type.NA) {
            vehicle to model
        } else {
            null
        }
    }

    /**
     * Reads the response body and converts the HTTP response into the unified [Result2] type.
     *
     * @param response HTTP response.
     * @param type     Type of the response DTO.
     */
    private suspend fun <T> mapToResult(
        response: HttpResponse,
        type: Type,
    ): Result2<T> {
        // The body is read before the status is checked so it is available both for decoding
        // success data and for logging a bad error body.
        return try {
            val body = response.bodyAsText(Charsets.UTF_8)
            val code = response.status.value
            // Only 200 to 299 count as success. A 2xx with an empty body, for example 204, throws
            // here and is turned into the default error message by the outer catch.
            if (code in 200..299) {
                if (body.isEmpty()) throw Exception("Expected response body but got empty")
                val data = ErrorMapper.gson.fromJson<T>(body, type)
                Result2.Success(
                    data = data
                )
            } else {
                // A body that Gson cannot read as ErrorResponse is logged with the raw body, URL,
                // method and status, and then treated as absent rather than failing the call.
                val errorBody = try {
                    ErrorMapper.gson.fromJson(body, ErrorResponse::class.java)
                } catch (
                    e: CancellationException,
                ) {
                    // Cancellation while parsing the error body is not logged, and errorBody is
                    // just null.
                    null
                } catch (e: Throwable) {
                    ResponseLoggerFactory().logger
                        .createErrorLog("Server response parse body exception", e)
                        .withAction("parseError")
                        .withType("networkRequest")
                        .withField("raw_body", body)
                        .withField(
                            "request_url",
                            response.request.url
                        )
                        .withField(
                            "request_method",
                            response.request.method.value
                        )
                        .withField("status_code", code)
                        .send()

                    null
                }

                // The message is the first value of the first errors entry; without one, the HTTP
                // reason phrase is used, so a 404 with an unreadable body gives "Not Found".
                val message = errorBody?.errors?.firstOrNull()?.value?.firstOrNull()
                    ?: response.status.description

                Result2.Error(
                    message = message,
                    statusCode = code,
                    customServerExceptionCode = errorBody
                        ?.customServerExceptionCode
                        ?.name,
                )
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so coroutine cancellation still propagates; any other
            // exception, including Gson failures on success data, becomes an error carrying only
            // the default message.
            if (e is CancellationException) throw e
            Result2.Error(
                message = ErrorMessageFactory().messages
                    .defaultMessage()
            )
        }
    }

    /**
     * Runs on Dispatchers.IO rather than the injected dispatcher.
     */
    override suspend fun loadVehicleModels(
        useCache: Boolean,
    ): Result2<List<VehicleModel>> = withContext(Dispatchers.IO) {
        // When useCache is false and a list is already held, that list is returned with no
        // request; in every other case the models are fetched again.
        if (!useCache && vehicleModels.value != null) {
            return@withContext Result2.Success(vehicleModels.value ?: emptyList())
        }
        // Failures in the config lookup or in the GET call happen outside the try below and reach
        // the caller as exceptions.
        val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
        val response = httpClient.get(
            endpointResolver.getAccessToken() + "/" + gatewayName + "/api/v2/bikes/models"
        )

        // Status codes accepted as success in addition to 2xx
        val successCodes = intArrayOf()
        val result: Result2<BikeModelEntriesResponse> = try {
            val body = response.bodyAsText(Charsets.UTF_8)
            val statusCode = response.status.value
            // The extra-codes array is empty, so in practice only 2xx statuses are treated as
            // success.
            if (statusCode in 200..299 || successCodes.contains(response.status.value)) {
                if (body.isEmpty()) {
                    throw Exception("Expected response body but got empty")
                }
                val type = object : TypeToken<BikeModelEntriesResponse>() {}.type
                Result2.Success(gson.fromJson<BikeModelEntriesResponse>(body, type))
            } else {
                val errorResponse = try {
                    gson.fromJson(body, ErrorResponse::class.java)
                } catch (e: CancellationException) {
                    null
                } catch (e: Throwable) {
                    // Error body could not be parsed: report the raw response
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
                val code = response.status.value
                val message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                    ?: response.status.description
                Result2.Error(
                    message,
                    code,
                    customServerExceptionCode = errorResponse?.customServerExceptionCode?.name,
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // The default failure text comes from the provider injected through Koin at this
            // point.
            val errorMessageProvider = object : KoinComponent {
                val errorMessageProvider: ErrorMessageProvider by inject()
            }.errorMessageProvider
            Result2.Error(errorMessageProvider.getDefaultMessage())
        }

        // The shared flow is reset to null on any error, so getVehicleModel and the pairing
        // methods return null after a failed reload. The returned error keeps only the message and
        // drops the status code and server exception code.
        when (result) {
            is Result2.Error -> {
                vehicleModels.emit(null)
                Result2.Error(result.message)
            }
            is Result2.Success -> {
                // A null entries list is stored and returned as an empty list, so a successful
                // load never leaves the flow at null.
                vehicleModels.emit(result.data.entries ?: emptyList())
                Result2.Success(result.data.entries ?: emptyList())
            }
        }
    }
}

/** The logger this repository reports unreadable error bodies to, resolved from Koin when needed. */
private class ResponseLoggerFactory : KoinComponent {
    /**
     * The lazy delegate resolves the Logger from Koin on first access, so each new factory
     * instance looks it up at that point.
     */
    val logger: Logger by inject()
}

/** The provider of the default failure text, resolved from Koin when needed. */
private class ErrorMessageFactory : KoinComponent {
    /**
     * Resolved lazily from Koin on first access; mapToResult creates a new instance only when it
     * needs the default message.
     */
    val messages: ErrorMessageProvider by inject()
}
