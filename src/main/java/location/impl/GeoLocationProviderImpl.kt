package location.impl

import app.acquiring.AcquiringApi
import app.datastore.AppDataStore
import app.result2.Result2
import location.GeoLocationProvider
import location.provider.LocationProvider
import ru.altavan.core_datastore.api.entity.GeoLocation

/**
 * Where the user is by the geolocation service: the device coordinates sent to the gateway, the
 * answer kept as the last location. Without forceUpdate the kept location is returned when there
 * is one; without coordinates or an answer, the kept one (or null).
 */
class GeoLocationProviderImpl(
    private val acquiringApi: AcquiringApi,
    private val locationProvider: LocationProvider,
    private val appDataStore: AppDataStore,
) : GeoLocationProvider {

    override suspend fun getGeoLocation(forceUpdate: Boolean): GeoLocation? {
        val lastLocation = appDataStore.getLastLocation()
        if (!forceUpdate && lastLocation != null) return lastLocation
        val coordinates = locationProvider.getLocation() ?: return lastLocation
        val response = acquiringApi.getGeolocation(coordinates.latitude, coordinates.longitude)
        val data = (response as? Result2.Success)?.data ?: return lastLocation
        return GeoLocation(
            placeCode = data.placeCode,
            countryCode = data.countryCode,
            cityName = data.cityName,
            cityNameEng = data.cityNameEng,
        ).also { appDataStore.setLastLocation(it) }
    }
}
