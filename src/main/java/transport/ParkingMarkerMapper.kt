/*
 * Converts a free-parking response into a parking marker with a combined vehicle count and an
 * optional outline polygon.
 */
package transport

import com.google.android.gms.maps.model.LatLng
import ru.altavan.data_transport.api.entity.MapFreeParkingResponse
import ru.altavan.feature_main_screen.map.impl.presentation.entity.ParkingMarker

class ParkingMarkerMapper {

    /**
     * The count adds bikes and scooters, treating null as 0, so 3 bikes and no scooter field gives
     * 3. A null polygon stays null, while points missing a coordinate get 0.0. The radius passes
     * through unchanged.
     */
    fun toParkingMarker(response: MapFreeParkingResponse): ParkingMarker {
        return ParkingMarker(
            id = response.id ?: "",
            lng = response.location?.long ?: 0.0,
            lat = response.location?.lat ?: 0.0,
            count = (response.countBikes ?: 0) + (response.countScooters ?: 0),
            radius = response.radius,
            polygon = response.polygon?.map { polygon ->
                LatLng(
                    polygon.lat ?: 0.0,
                    polygon.long ?: 0.0,
                )
            }
        )
    }
}
