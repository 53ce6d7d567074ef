/*
 * Supplies location data: it turns coordinates into place names and names into coordinates with
 * the platform Geocoder, asks GoogleDirection for walking directions and for distances, tests
 * whether a point lies inside a zone polygon, measures straight-line distance, and reads the
 * device's last known position. The city and zone lists come from Retrofit services built by
 * ApiFactory. Geocoding is wrapped in Single.fromCallable, so it runs only on subscription and on
 * the subscriber's scheduler. When getCurrentLocation has no fix, it returns the position last
 * stored through cacheLastLocation.
 */
package ru.altavan.app.data.repository

import android.content.Context
import android.location.Criteria
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager

import com.akexorcist.googledirection.GoogleDirection
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil

import io.reactivex.Single

import java.util.Locale

import ru.altavan.app.App
import ru.altavan.app.CrashlyticsLogger
import ru.altavan.app.R
import ru.altavan.app.data.api.ApiFactory
import ru.altavan.app.data.api.model.CityResponse
import ru.altavan.app.data.api.model.DirectionsResult
import ru.altavan.app.data.api.model.DistanceResult
import ru.altavan.app.data.api.model.LocationByNameResult
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.Zone
import ru.altavan.app.data.api.model.ZoneUsesResponse
import ru.altavan.app.data.api.service.BikesharingLocationService
import ru.altavan.app.data.api.service.BikesharingScooterOrderingService

class LocationRepositoryImpl : LocationRepository {
    private val geocoder = Geocoder(App.context, Locale.getDefault())
    /**
     * Holds a default MapCoordinates until cacheLastLocation replaces it; getCurrentLocation falls
     * back to it when it cannot read a fix.
     */
    private var cachedUserLocation = MapCoordinates()

    override fun isZoneContainsLocation(location: MapCoordinates, zone: Zone): Boolean {
        // The false argument makes PolyUtil treat polygon edges as rhumb lines rather than
        // geodesics.
        return PolyUtil.containsLocation(
            location.latitude,
            location.longitude,
            zone.zoneInfo.coordinates.map { LatLng(it.latitude, it.longitude) },
            false
        )
    }

    override fun getPlaceName(latitude: Double, longitude: Double, onlyStreet: Boolean): Single<String> = Single.fromCallable {
        geocoder.getFromLocation(
            latitude, longitude, 1
        )?.firstOrNull()?.let { address ->
            var placeName = address.getAddressLine(0)

            if (onlyStreet) {
                // Keeps the text before the first comma and adds the house number if there is one,
                // so "Lenina St, 12, City" becomes "Lenina St" and then "Lenina St, 12" when
                // subThoroughfare is "12".
                placeName = address.getAddressLine(0).substringBefore(",")
                if ((address.subThoroughfare != null) && (address.subThoroughfare.isNotEmpty())) {
                    placeName = "$placeName, ${address.subThoroughfare}"
                }
            }

            return@fromCallable placeName

        } ?: return@fromCallable ""
    }

    /**
     * The Single resolves only through the emitter passed to DirectionsCallback, because the
     * library runs the request asynchronously.
     */
    override fun getDirections(
        startLatitude: Double, startLongitude: Double, endLatitude: Double, endLongitude: Double
    ): Single<DirectionsResult> = Single.create { emitter ->
        GoogleDirection.withServerKey(App.context.getString(R.string.google_maps_services_key))
            .from(LatLng(startLatitude, startLongitude)).to(LatLng(endLatitude, endLongitude)).transportMode("walking")
            .execute(DirectionsCallback(emitter))
    }

    /**
     * No transport mode is set here, unlike getDirections, so the library's default mode applies.
     */
    override fun getDistance(
        startLatitude: Double, startLongitude: Double, endLatitude: Double, endLongitude: Double
    ): Single<DistanceResult> = Single.create { emitter ->
        GoogleDirection.withServerKey(App.context.getString(R.string.google_maps_services_key))
            .from(LatLng(startLatitude, startLongitude)).to(LatLng(endLatitude, endLongitude))
            .execute(DistanceCallback(emitter))
    }

    override fun getFromLocationName(locationName: String): Single<List<LocationByNameResult>> =
        Single.fromCallable {
            val results = mutableListOf<LocationByNameResult>()
            // Takes at most 10 matches and splits each first address line at its first comma. If
            // the line has no comma, both substring calls return the whole line, so cityAndStreet
            // and address are then equal.
            geocoder.getFromLocationName(locationName, 10)?.forEach {
                val cityAndStreet = it.getAddressLine(0).substringBefore(",")
                val address = it.getAddressLine(0).substringAfter(",")
                results.add(
                    LocationByNameResult(
                        MapCoordinates(it.latitude, it.longitude), cityAndStreet, address
                    )
                )
            }
            return@fromCallable results
        }

    override fun distanceToLocation(
        fromLocation: MapCoordinates, targetLocation: MapCoordinates
    ): Int {
        // distanceBetween writes the distance in meters to index 0 and bearings to the other
        // slots. The 99999 prefill is what the method returns if the call throws.
        val distance = FloatArray(3)
        for (i in distance.indices) distance[i] = 99999f
        try {
            Location.distanceBetween(
                fromLocation.latitude,
                fromLocation.longitude,
                targetLocation.latitude,
                targetLocation.longitude,
                distance
            )
        } catch (ignored: Exception) {
        }
        // The float distance is truncated toward zero, so 152.9 m returns 152.
        return distance[0].toInt()
    }

    override fun getCurrentLocation(): MapCoordinates {
        var currentLocation =
            cachedUserLocation // Cached location will be returned on errors
        try {
            val locService =
                App.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            CrashlyticsLogger.log("Location service instance: $locService")

            val locationCriteria = Criteria()
            locationCriteria.accuracy = Criteria.ACCURACY_HIGH

            // getBestProvider returns null when no provider is enabled. That failure, or a missing
            // permission, throws into the catch, which logs it and keeps the cached position. A
            // null last known location also keeps the cache.
            val location =
                locService?.getLastKnownLocation(locService.getBestProvider(locationCriteria, true))

            location?.let {
                currentLocation = MapCoordinates(it)
            }
        } catch (ex: Exception) {
            CrashlyticsLogger.log("Could not get geo position")
            CrashlyticsLogger.logException(ex)
        }
        return currentLocation
    }

    override fun getCities(): Single<CityResponse> =
        ApiFactory.getRetrofit(BikesharingLocationService::class.java).getCities()

    override fun getZonesUses(): Single<ZoneUsesResponse> =
        ApiFactory.getRetrofit(BikesharingScooterOrderingService::class.java).getZonesUses()

    override fun getZonesEnds(useZoneId: String): Single<ZoneUsesResponse> =
        ApiFactory.getRetrofit(BikesharingScooterOrderingService::class.java).getZonesEnds(useZoneId)

    override fun cacheLastLocation(userLocation: MapCoordinates) {
        cachedUserLocation = userLocation
    }
}
