/*
 * Resolves map coordinates by polling. Each attempt prefers the first websocket activity's
 * location and otherwise asks the location provider. It returns the first non-null result, or null
 * after MAX_ATTEMPTS misses.
 */
package ux

import websocket.WebsocketInteractor
import kotlinx.coroutines.delay
import ru.altavan.core_location.api.entity.MapCoordinates
import location.provider.LocationProvider

class CoordinatesResolver(
    private val websocketInteractor: WebsocketInteractor,
    private val geolocationManager: LocationProvider,
) {
    private companion object {
        const val MAX_ATTEMPTS = 4
    }

    @Suppress("MagicNumber")
    suspend fun resolveCoordinates(): MapCoordinates? {
        var attempts = 0
        while (true) {
            attempts++

            // Prefer the location from the latest websocket activity, fall back to the device location
            val coordinates = websocketInteractor.getActivitiesState()
                .value.firstOrNull()
                ?.location
                ?.let { location ->
                    val lat = location.lat
                    val lng = location.lng
                    // A location missing either lat or lng counts as absent, so the provider is
                    // asked instead.
                    if (lat != null && lng != null) MapCoordinates(lat, lng) else null
                }
                ?: geolocationManager.getLocation()

            if (coordinates != null) {
                return coordinates
            }

            // With MAX_ATTEMPTS of 4 this waits three times, 750 ms in all, with no wait after the
            // final miss.
            if (attempts < MAX_ATTEMPTS) delay(250)

            if (attempts >= MAX_ATTEMPTS) break
        }

        return null
    }
}
