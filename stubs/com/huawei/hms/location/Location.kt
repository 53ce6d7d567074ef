// Stand-in for Huawei HMS location (com.huawei.hms.location): with HMS Core missing, every request fails and no fix arrives.
package com.huawei.hms.location

import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.huawei.hms.common.ApiException
import java.util.Locale

/** A batch of fixes handed to a [LocationCallback]. */
class LocationResult(val locations: List<Location>) {
    val lastLocation: Location? get() = locations.lastOrNull()
}

abstract class LocationCallback {
    open fun onLocationResult(locationResult: LocationResult) {}
}

/** The fused location client of HMS; the stand-in has no HMS Core behind it. */
class FusedLocationProviderClient internal constructor(val context: Context) {

    /** Fails: there is no HMS Core to ask. */
    val lastLocation: Task<Location?> get() = Tasks.forException(ApiException.missing())

    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback?, looper: Looper?): Task<Void> =
        Tasks.forException(ApiException.missing())

    fun removeLocationUpdates(callback: LocationCallback?): Task<Void> = Tasks.forResult(null)
}

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient = FusedLocationProviderClient(context)
}

/** A place the HMS geocoder returns. */
class HWLocation(
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val countryCode: String? = null,
    val countryName: String? = null,
    val state: String? = null,
    val county: String? = null,
    val city: String? = null
)

class GetFromLocationRequest(val latitude: Double, val longitude: Double, val maxResults: Int)

/** The HMS geocoder; without HMS Core every lookup fails. */
class GeocoderService(val context: Context, val locale: Locale) {
    fun getFromLocation(request: GetFromLocationRequest): Task<List<HWLocation>> = Tasks.forException(ApiException.missing())
}
