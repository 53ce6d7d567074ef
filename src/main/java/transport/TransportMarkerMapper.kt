/*
 * Turns a successful free-transport result into map markers, keeping only snow scooters and
 * filling missing fields with defaults.
 */
package transport

import app.transport2.TransportRepository
import app.result2.Result2
import ru.altavan.base_transport.api.entity.FreeTransports
import ru.altavan.data_transport.api.entity.MapFreeTransportResponse
import ru.altavan.feature_main_screen.map.impl.presentation.entity.SnowScooterMarker

class TransportMarkerMapper(private val transportInteractor: TransportRepository) {

    suspend fun toMarkers(
        response: Result2.Success<FreeTransports>
    ): List<SnowScooterMarker> {
        // Other transport types are dropped, so the result can be shorter than the input.
        val list = response.data.transports
            .filter { it.type == MapFreeTransportResponse.Type.SnowScooter }
        // Markers are built in list order, one call at a time.
        return list.map { toMarker(it) }
    }

    /**
     * A missing id or name becomes an empty string, a missing location becomes 0.0, 0.0, and a
     * missing battery percent is looked up as 0.
     */
    private suspend fun toMarker(
        transport: MapFreeTransportResponse
    ): SnowScooterMarker = SnowScooterMarker(
        id = transport.identifier.orEmpty(),
        name = transport.displayedIdentifier.orEmpty(),
        lat = transport.location?.lat ?: 0.0,
        lng = transport.location?.long ?: 0.0,
        charge = transportInteractor.getBatteryStatus(transport.batteryPercent ?: 0)
    )
}
