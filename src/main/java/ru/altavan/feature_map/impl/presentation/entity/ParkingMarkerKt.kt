/*
 * Converts a free-parking response into a ParkingMarker. The count adds bikes and scooters, with
 * null treated as zero, so 3 bikes and null scooters give 3.
 */
package ru.altavan.feature_map.impl.presentation.entity

import com.google.android.gms.maps.model.LatLng
import ru.altavan.data_transports.api.entity.MapFreeParkingResponse

fun MapFreeParkingResponse.toParkingMarkerItem(): ParkingMarker = ParkingMarker(
    id = this.id ?: "",
    lat = this.location?.lat ?: 0.0,
    lng = this.location?.long ?: 0.0,
    count = (this.countBikes ?: 0) + (this.countScooters ?: 0),
    radius = this.radius,
    polygon = this.polygon?.map {
        // Missing coordinates fall back to 0.0, and a null polygon stays null.
        LatLng(
            it.lat ?: 0.0,
            it.long ?: 0.0,
        )
    },
)
