/*
 * Holds the last map coordinates set by callers and returns them as the location. It returns null
 * until set, or after null is set.
 */
package app.gps

import gpspermission.LocationProvider
import ru.altavan.core_location.api.entity.MapCoordinates

class CoordinatesHolder(
    private var location: MapCoordinates? = null
) : LocationProvider {

    fun setCoordinates(coordinates: MapCoordinates?) {
        this.location = coordinates
    }

    override fun getMapCoordinates(): MapCoordinates? = location
}
