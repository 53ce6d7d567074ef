/*
 * Declares the suspend calls that load vehicle models, single vehicles, tracker identifiers and
 * the transports on a map area or inside a polygon. The return type is the only signal of success
 * or failure.
 */
package transport.remote

import app.result2.Result2
import ru.altavan.core_location.api.entity.MapCoordinates
import ru.altavan.data_transport.api.entity.IdentifierResponse
import ru.altavan.data_transport.api.entity.MapFreeTransportsResponse
import ru.altavan.data_transport.api.entity.PolygonTransportsResponse
import ru.altavan.data_transport.api.entity.VehicleModel
import ru.altavan.data_transport.api.entity.VehicleResponse

/**
 * Result2 methods report a failure with its reason, while the plain nullable ones return only
 * null, with no reason.
 */
interface VehicleTransportSource {
    /**
     * forceUpdate is passed to the implementation as is; nothing here fixes its effect.
     */
    suspend fun loadVehicleModels(forceUpdate: Boolean): Result2<List<VehicleModel>>
    suspend fun getVehicleModel(modelId: String): VehicleModel?

    suspend fun getMapFreeTransports(
        latitude: Double,
        longitude: Double,
        radiusByMeters: Double,
        zoom: Int,
        includeEmptyParkings: Boolean
    ): Result2<MapFreeTransportsResponse>

    suspend fun getPolygonTransports(polygonPoints: List<MapCoordinates>): Result2<PolygonTransportsResponse>
    /**
     * The vehicle and its model come back as one pair or as null, so a caller cannot tell which
     * lookup failed.
     */
    suspend fun getVehicleWithModel(identifier: String): Pair<VehicleResponse, VehicleModel>?
    suspend fun getVehicle(identifier: String, isQrCode: Boolean): Result2<VehicleResponse>
    suspend fun getIdentifierInfo(trackerId: String): Result2<IdentifierResponse>
    /**
     * Takes no argument, so the implementation alone decides which vehicle is current.
     */
    suspend fun getCurrentVehicle(): Pair<VehicleResponse, VehicleModel>?
}
