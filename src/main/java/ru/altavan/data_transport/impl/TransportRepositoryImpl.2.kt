package ru.altavan.data_transport.impl

import Hf.f_2
import Hf.h_2
import Jf.e_2
import Jf.g_2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import Mf.C_2
import app.auth2.AuthRepository
import app.auth2.ErrorMapper
import app.result2.Result2
import app.result2.dataOrNull
import com.google.gson.reflect.TypeToken
import configuration.api.KeyValueStorage
import java.lang.reflect.Type
import java.util.concurrent.CancellationException
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_location.api.entity.MapCoordinates
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_transport.api.entity.IdentifierResponse
import ru.altavan.data_transport.api.entity.MapFreeTransportsResponse
import ru.altavan.data_transport.api.entity.PolygonTransportsResponse
import ru.altavan.data_transport.api.entity.VehicleModel
import ru.altavan.data_transport.api.entity.VehicleResponse
import tf.c_2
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
    private val httpClient: c_2,
    private val endpointResolver: AuthRepository,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dispatcher: CoroutineDispatcher,
    private val referralRepository: KeyValueStorage,
) : VehicleTransportSource {
    /** Cached vehicle models. */
    private val vehicleModels: MutableStateFlow<List<VehicleModel>?> =
        MutableStateFlow(null)

    /** Last loaded vehicle response, cached by [getTransport]. */
    private var cachedVehicle: VehicleResponse? = null

    /**
     * Returns the vehicle models cached in [vehicleModels].
     */
    override suspend fun getTransportModels(forceUpdate: Boolean): Result2<List<VehicleModel>> {
        return try {
            withContext(dispatcher) {
                // A null model cache gives an Error with the default message, never an empty list.
                vehicleModels.value?.let { Result2.Success(data = it) }
                    ?: Result2.Error(message = ErrorMessageFactory().messages.defaultMessage())
            }
        } catch (e: Throwable) {
            ErrorMapper.toErrorResult(e)
        }
    }

    /**
     * Finds a vehicle model by ID from the locally cached model list.
     *
     * @param id Vehicle model identifier.
     * @return [VehicleModel] or null if not found.
     */
    override suspend fun getVehicleModel(id: String): VehicleModel? = withContext(dispatcher) {
        vehicleModels.value?.firstOrNull { it.id == id }
    }

    /**
     * Fetches the free transports around the given point for the map.
     */
    override suspend fun getMapFreeTransport(
        latitude: Double,
        longitude: Double,
        radiusByMeters: Double,
        zoom: Int,
        includeEmptyParkings: Boolean,
    ): Result2<MapFreeTransportsResponse> = withContext(dispatcher) {
        try {
            val gateway = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
            // The gateway config is read on every call, so a changed gateway name affects the next
            // request without rebuilding this repository.
            val endpoint = "${endpointResolver.getAccessToken()}/${gateway.name}/api/v6/transports"

            val requestBuilder = f_2()
            h_2.e(requestBuilder, endpoint)
            requestBuilder.s {
                // Numbers are sent via Kotlin toString: a radius of 500.0 goes out as "500.0", and
                // very small values use exponent form, for example 1.0E-4.
                k().g("latitude", latitude.toString())
                k().g("longitude", longitude.toString())
                k().g("radiusByMeters", radiusByMeters.toString())
                // useBluetooth and withEBikes are fixed and do not depend on the arguments.
                k().g("useBluetooth", "false")
                k().g("zoom", zoom.toString())
                k().g("includeEmptyParkings", includeEmptyParkings.toString())
                k().g("withEBikes", "true")
            }
            requestBuilder.p(C_2.b.c())

            val call = g_2(requestBuilder, httpClient)
            val response = call.b()
            // The anonymous TypeToken subclass keeps the full response type at runtime;
            // mapToResult needs it because its T is erased.
            val token = object : TypeToken<MapFreeTransportsResponse>() {}.type
            mapToResult(response, token)
        } catch (e: Throwable) {
            ErrorMapper.toErrorResult(e)
        }
    }

    override suspend fun getTransportsByPolygon(
        polygonPoints: List<MapCoordinates>
    ): Result2<PolygonTransportsResponse> = withContext(dispatcher) {
        val result: Result2<PolygonTransportsResponse> =
            Result2.Error(message = ErrorMessageFactory().messages.defaultMessage())
        result
    }

    /**
     * Fetches full vehicle details by identifier from the API.
     * Resolves the referral code and caches the result in [cachedVehicle].
     */
    override suspend fun getTransport(
        id: String,
        isQrCode: Boolean
    ): Result2<VehicleResponse> = withContext(dispatcher) {
        try {
            // The referral value is stored per vehicle id and sent with every details request for
            // that id.
            val referral = referralRepository.read(key = id)
            val gateway = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
            val endpoint = "${endpointResolver.getAccessToken()}/${gateway.name}/api/v3/transports/$id"

            val requestBuilder = f_2()
            h_2.e(requestBuilder, endpoint)
            requestBuilder.s {
                k().g("isQrCode", isQrCode.toString())
                k().g("referral", referral)
                k().g("withEBikes", "true")
            }
            requestBuilder.p(C_2.b.c())

            val call = g_2(requestBuilder, httpClient)
            val response = call.b()
            val token = object : TypeToken<VehicleResponse>() {}.type
            val result = mapToResult<VehicleResponse>(response, token)

            // Any non-success result clears the cache, so a failed fetch drops the previously
            // loaded vehicle and getCurrentVehicle then returns null.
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
    override suspend fun getIdentifierByTrackerId(
        trackerId: String,
    ): Result2<IdentifierResponse> = withContext(dispatcher) {
        try {
            val gateway = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
            val endpoint = "${endpointResolver.getAccessToken()}/${gateway.name}/api/v1/bikes/bytracker/$trackerId/identifier"

            val requestBuilder = f_2()
            h_2.e(requestBuilder, endpoint)
            requestBuilder.p(C_2.b.c())

            val call = g_2(requestBuilder, httpClient)
            val response = call.b()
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
        // A cached vehicle is returned whatever id is passed; id is used only when nothing is
        // cached, and that fetch runs with isQrCode false and also refills the cache.
        val vehicle = cachedVehicle ?: dataOrNull(getTransport(id, false)) ?: return@g null
        val model = vehicleModels.value
            ?.firstOrNull { it.id == vehicle.modelId }
        val type = model?.type
            ?: VehicleModel.Type.NA

        // A model whose type is NA counts as missing, so both cases give null.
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
        // No network call happens here; the result depends only on the last getTransport outcome
        // and the model cache.
        val vehicle = cachedVehicle ?: return@g null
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
        response: Jf.c_2,
        type: Type,
    ): Result2<T> {
        return try {
            val body = e_2.b(response, Charsets.UTF_8)
            val code = response.f().g0()
            // Only 2xx codes are parsed as data; any other code, including 3xx, is built into an
            // Error carrying the status code.
            if (code in 200..299) {
                // This exception is caught by the outer catch below, so callers get the default
                // message, not this text.
                if (body.isEmpty()) throw Exception("Expected response body but got empty")
                val data = ErrorMapper.gson.p<T>(body, type)
                Result2.Success(
                    data = data
                )
            } else {
                val errorBody = try {
                    ErrorMapper.gson.o(body, ErrorResponse::class.java)
                } catch (
                    e: CancellationException,
                ) {
                    null
                } catch (e: Throwable) {
                    // The raw body, URL, method and status code are logged so unparseable server
                    // errors can be traced.
                    ResponseLoggerFactory().logger
                        .createErrorLog("Server response parse body exception", e)
                        .withAction("parseError")
                        .withType("networkRequest")
                        .withField("raw_body", body)
                        .withField(
                            "request_url",
                            e_2.d(response).url
                        )
                        .withField(
                            "request_method",
                            e_2.d(response).method.h()
                        )
                        .withField("status_code", code)
                        .send()

                    null
                }

                // The first value of the first errors entry wins; with no parsed body or an empty
                // list, the value read from the response itself is used.
                val message = errorBody?.errors?.firstOrNull()?.value?.firstOrNull()
                    ?: response.f().f0()

                Result2.Error(
                    message = message,
                    statusCode = code,
                    customServerExceptionCode = errorBody
                        ?.customServerExceptionCode
                        ?.name,
                )
            }
        } catch (e: Exception) {
            // Only Exception is caught here; other Throwables reach the caller's own catch, such
            // as the ErrorMapper.toErrorResult calls in the public methods.
            Result2.Error(
                message = ErrorMessageFactory().messages
                    .defaultMessage()
            )
        }
    }
}
