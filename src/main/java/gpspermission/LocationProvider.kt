/*
 * Declares one source of map coordinates, which may return null.
 */
package gpspermission

import ru.altavan.core_location.api.entity.MapCoordinates

interface LocationProvider {

    fun getMapCoordinates(): MapCoordinates?
}
