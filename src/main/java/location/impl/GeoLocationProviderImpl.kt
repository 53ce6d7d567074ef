package location.impl

import app.acquiring.AcquiringApi
import app.datastore.AppDataStore
import app.result2.Result2
import location.GeoLocationProvider
import location.provider.LocationProvider
import ru.altavan.core_datastore.api.entity.GeoLocation

/**
 * Where the user is, as the gateway names it (country, city, place code): the device's location
 * is resolved through the gateway's geolocation and kept in the data store. The stored place is
 * reused unless [getGeoLocation] is forced or nothing is stored yet; with no device location, or
 * when the gateway fails, the stored place (or null) is returned.
 */
class GeoLocationProviderImpl(
    private val acquiringApi: AcquiringApi,
    private val locationProvider: LocationProvider,
    private val appDataStore: AppDataStore,
) : GeoLocationProvider {

    override suspend fun getGeoLocation(forceUpdate: Boolean): GeoLocation? {
        val stored = appDataStore.getLastLocation()
        if (stored != null && !forceUpdate) return stored
        val coordinates = locationProvider.getLocation() ?: return stored
        return when (val result = acquiringApi.getGeolocation(coordinates.latitude, coordinates.longitude)) {
            is Result2.Success -> GeoLocation(
                placeCode = result.data.placeCode,
                countryCode = result.data.countryCode,
                cityName = result.data.cityName,
                cityNameEng = result.data.cityNameEng,
            ).also { appDataStore.setLastLocation(it) }
            is Result2.Error -> stored
        }
    }
}
