/*
 * Groups the vehicle and parking markers for a camera location and answers queries over them:
 * lookup by id, whether nothing usable is nearby, and the flat list of markers that hold
 * transport. A parking marker counts as holding transport only when its count is positive.
 */
package ru.altavan.feature_main_screen.map.impl.transport.domain.entity

import ru.altavan.feature_main_screen.map.impl.presentation.entity.BikeMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.CameraLocationInfo
import ru.altavan.feature_main_screen.map.impl.presentation.entity.EBikeMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.ParkingMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.ScooterMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.SnowScooterMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.VehicleMarker

data class Transports(
    val bikeMarkers: List<BikeMarker> = emptyList(),
    val parkingMarkers: List<ParkingMarker> = emptyList(),
    val scooterMarkers: List<ScooterMarker> = emptyList(),
    val snowScooterMarkers: List<SnowScooterMarker> = emptyList(),
    val eBikeMarkers: List<EBikeMarker> = emptyList(),
    val location: CameraLocationInfo? = null
) {

    // Searched in order: scooters, snow scooters, bikes, e-bikes
    fun findTransportMarkerById(id: String): VehicleMarker? {
        // The first match wins, so an id present in two lists resolves to the earlier one; parking
        // markers are never searched, and null comes back when nothing matches.
        return scooterMarkers.firstOrNull { it.id == id }
            ?: snowScooterMarkers.firstOrNull { it.id == id }
            ?: bikeMarkers.firstOrNull { it.id == id }
            ?: eBikeMarkers.firstOrNull { it.id == id }
    }

    fun isNoNearTransport(): Boolean {
        // all() is true for an empty list, so having no parkings at all counts as no transport.
        val parkingWithNoTransport = parkingMarkers.all { it.count <= 0 }
        return scooterMarkers.isEmpty() &&
            snowScooterMarkers.isEmpty() &&
            bikeMarkers.isEmpty() &&
            eBikeMarkers.isEmpty() &&
            parkingWithNoTransport
    }

    fun markersWithTransports(): List<VehicleMarker> {
        return scooterMarkers + snowScooterMarkers + bikeMarkers + eBikeMarkers +
            parkingMarkers.filter { it.count > 0 }
    }
}
