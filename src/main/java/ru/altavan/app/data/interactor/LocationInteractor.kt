/*
 * Wraps location-related work in suspend functions that each switch to the IO dispatcher:
 * reverse-geocoding a coordinate into a place name with Android's Geocoder, passing zone and city
 * requests straight to the gateway service, and reading the device's last known position from
 * LocationManager. One Geocoder, built from the app context and the default locale, is shared by
 * all calls on an instance.
 */
package ru.altavan.app.data.interactor

import android.content.Context
import android.location.Criteria
import android.location.Geocoder
import android.location.LocationManager
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.altavan.app.App
import ru.altavan.app.analytics.CrashlyticsLogger
import ru.altavan.app.data.api.model.CityResponse
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.ZonesResponse
import ru.altavan.app.data.api.service.GatewayService

class LocationInteractor(private val service: GatewayService) {

    private val geocoder = Geocoder(App.context, Locale.getDefault())

    /**
     * With onlyStreet, the first address line is cut at its first comma and the house number is
     * appended, so "Main St, 5, City" with subThoroughfare "5" gives "Main St, 5".
     */
    suspend fun getPlaceName(latitude: Double, longitude: Double, onlyStreet: Boolean): String = withContext(Dispatchers.IO) {
        val addresses = geocoder.getFromLocation(latitude, longitude, 1)
        // A null or empty geocoder result yields an empty string rather than null.
        val address = addresses?.firstOrNull() ?: return@withContext ""
        var placeName = address.getAddressLine(0)
        if (onlyStreet) {
            placeName = address.getAddressLine(0).substringBefore(",")
            if (address.subThoroughfare != null && address.subThoroughfare.isNotEmpty()) {
                placeName += ", ${address.subThoroughfare}"
            }
        }
        return@withContext placeName
    }

    suspend fun getZonesUsesSuspend(): ZonesResponse = withContext(Dispatchers.IO) {
        return@withContext service.getZonesUses()
    }

    suspend fun getZonesEnds(useZoneId: String): ZonesResponse = withContext(Dispatchers.IO) {
        return@withContext service.getZonesEnds(useZoneId)
    }

    suspend fun getCities(): CityResponse = withContext(Dispatchers.IO) {
        service.getCities()
    }

    /**
     * Delegates to the private lookup, which also runs on IO, so nesting withContext here changes
     * nothing.
     */
    suspend fun getLastKnownLocation(): MapCoordinates? = withContext(Dispatchers.IO) {
        return@withContext getFineLocation()
    }

    private suspend fun getFineLocation(): MapCoordinates? = withContext(Dispatchers.IO) {
        val locationManager = App.context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        if (locationManager == null) {
            CrashlyticsLogger.log("Could not get location service")
            return@withContext null
        }

        val criteria = Criteria()
        criteria.accuracy = Criteria.ACCURACY_FINE

        // Passing true limits the choice to providers that are currently enabled; a null result is
        // logged and the caller gets null.
        val provider = locationManager.getBestProvider(criteria, true)
        if (provider == null) {
            CrashlyticsLogger.log("Could not get best location provider")
            return@withContext null
        }
        val location = locationManager.getLastKnownLocation(provider) ?: return@withContext null
        // A fix at exactly 0.0, 0.0 is treated as no usable location and returns null.
        return@withContext if (location.latitude == 0.0 && location.longitude == 0.0) null else MapCoordinates(location.latitude, location.longitude)
    }
}
