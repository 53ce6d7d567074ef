/*
 * Picks the scooters out of a successful free-transport result and maps each to a marker with a
 * repository-provided battery status. Filtering runs first, then each entry is mapped in order.
 */
package transport

import app.transport2.TransportRepository
import app.result2.Result2
import ru.altavan.base_transport.api.entity.FreeTransports
import ru.altavan.data_transport.api.entity.MapFreeTransportResponse
import ru.altavan.feature_main_screen.map.impl.presentation.entity.ScooterMarker

class ScooterMarkerMapper(
    private val transportInteractor: TransportRepository,
) {
    suspend fun toScooterMarkers(response: Result2.Success<FreeTransports>): List<ScooterMarker> {
        val transports = response.data.transports

        // Entries with no type or a non-scooter type are removed, because the comparison only
        // succeeds for a non-null Scooter.
        val filtered = transports.filter { response ->
            response.type?.let { type ->
                type == MapFreeTransportResponse.Type.Scooter
            } == true
        }
        // The suspending mapping runs sequentially, so a slow battery lookup delays the remaining
        // markers.
        return filtered.map { toScooterMarker(it) }

    }

    /**
     * A null battery percent is sent to the repository as 0. A missing identifier or name becomes
     * an empty string, and missing coordinates become 0.0.
     */
    private suspend fun toScooterMarker(transport: MapFreeTransportResponse): ScooterMarker {
        return ScooterMarker(
            id = transport.identifier ?: "",
            name = transport.displayedIdentifier ?: "",
            lat = transport.location?.lat ?: 0.0,
            lng = transport.location?.long ?: 0.0,
            charge = transportInteractor.getBatteryStatus(transport.batteryPercent ?: 0),
        )
    }
}
