/*
 * Picks the bikes out of a successful free-transport result and builds one map marker for each,
 * with no repository lookups.
 */
package transport

import app.result2.Result2
import ru.altavan.base_transport.api.entity.FreeTransports
import ru.altavan.data_transport.api.entity.MapFreeTransportResponse
import ru.altavan.feature_main_screen.map.impl.presentation.entity.BikeMarker

class BikeMarkerMapper {
    fun toBikeMarkers(response: Result2.Success<FreeTransports>): List<BikeMarker> {
        val transports = response.data.transports

        // Entries with a null type are dropped along with non-bike types, because the let yields
        // null and null == true is false.
        val filtered = transports.filter { response ->
            response.type?.let { type ->
                type == MapFreeTransportResponse.Type.Bike
            } == true
        }
        return filtered.map { toBikeMarker(it) }

    }

    /**
     * A missing identifier or name becomes an empty string, and missing coordinates become 0.0,
     * which places the marker at 0,0.
     */
    private fun toBikeMarker(response: MapFreeTransportResponse): BikeMarker {
        return BikeMarker(
            id = response.identifier ?: "",
            name = response.displayedIdentifier ?: "",
            lat = response.location?.lat ?: 0.0,
            lng = response.location?.long ?: 0.0
        )
    }
}
