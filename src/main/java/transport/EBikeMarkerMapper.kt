/*
 * Picks the e-bikes out of a successful free-transport result and maps each to a marker whose
 * charge comes from the repository. The suspend entry point filters by type and then maps each
 * survivor in turn.
 */
package transport

import app.transport2.TransportRepository
import app.result2.Result2
import ru.altavan.base_transport.api.entity.FreeTransports
import ru.altavan.data_transport.api.entity.MapFreeTransportResponse
import ru.altavan.feature_main_screen.map.impl.presentation.entity.EBikeMarker

class EBikeMarkerMapper(
    private val transportInteractor: TransportRepository,
) {

    suspend fun toEBikeMarkers(response: Result2.Success<FreeTransports>): List<EBikeMarker> {
        val transports = response.data.transports

        // A null type fails the check, so only entries explicitly typed EBike remain.
        val filtered = transports.filter { response ->
            response.type?.let { type ->
                type == MapFreeTransportResponse.Type.EBike
            } == true
        }
        // Each getBatteryStatus call finishes before the next entry is mapped, so lookups run one
        // after another in list order.
        return filtered.map { toEBikeMarker(it) }

    }

    /**
     * The battery percent goes to the repository unscaled, with null sent as 0. Missing text
     * fields become empty strings and missing coordinates become 0.0.
     */
    private suspend fun toEBikeMarker(transport: MapFreeTransportResponse): EBikeMarker {
        return EBikeMarker(
            id = transport.identifier ?: "",
            name = transport.displayedIdentifier ?: "",
            lat = transport.location?.lat ?: 0.0,
            lng = transport.location?.long ?: 0.0,
            charge = transportInteractor.getBatteryStatus(transport.batteryPercent ?: 0)
        )
    }


}
