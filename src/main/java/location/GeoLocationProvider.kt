/*
 * Supplies a GeoLocation or null asynchronously, with an optional forced update that defaults to
 * off.
 */
package location

import ru.altavan.core_datastore.api.entity.GeoLocation

interface GeoLocationProvider {
    suspend fun getGeoLocation(forceUpdate: Boolean = false): GeoLocation?
}
