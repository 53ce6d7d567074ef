/*
 * Keeps the latest location and the address resolved for it. Both callbacks turn their input into
 * a GeoPoint2 stamped with the current time and pass it to updateAddress. Under a mutex,
 * updateAddress resolves a new address only when the point differs from the previous one.
 * getLocationState reads the last address without taking the lock.
 */
package ru.telvolin.analytics.sdk2

import android.location.Location
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.telvolin.analytics.sdk2.logger.Logger

internal class GeoLocationRepository(
    private val geoAddressDataSource: ResultResolver,
    private val timeSource: TimeSource2
) : LocationProvider {

    private val mutex = Mutex()
    private var lastLocation: GeoPoint2? = null
    private var currentAddress: AddressWrapper? = null

    override suspend fun onLocation(location: Location?) {
        val latitude = location?.latitude
        val longitude = location?.longitude
        Logger.d("MA_AUTO_DATA", "setLocation latitude:$latitude, longitude:$longitude")
        updateAddress(LocationFactory.fromLocation(location, timeSource.now()))
    }

    override suspend fun onCoordinates(latitude: Double?, longitude: Double?) {
        Logger.d("MA_AUTO_DATA", "setLocation latitude:$latitude, longitude:$longitude")
        updateAddress(LocationFactory.fromPair(latitude to longitude, timeSource.now()))
    }

    override fun getLocationState(): AddressWrapper? {
        return currentAddress
    }

    private suspend fun updateAddress(location: GeoPoint2) {
        // The lock serializes updates so lastLocation and currentAddress change together and
        // resolve does not run twice for one point.
        mutex.withLock {
            if (location != lastLocation) {
                lastLocation = location
                currentAddress = geoAddressDataSource.resolve(location)
                Logger.v(
                    "MA_LOCATION",
                    "Location update lat:${location.latitude}, lon:${location.longitude}, address:$currentAddress"
                )
            }
        }
    }
}
