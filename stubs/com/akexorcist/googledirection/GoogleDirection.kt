// Stand-in for GoogleDirectionLibrary (com.akexorcist.googledirection): answers with a straight route through the given points, no network.
package com.akexorcist.googledirection

import com.akexorcist.googledirection.model.Direction
import com.akexorcist.googledirection.model.Info
import com.akexorcist.googledirection.model.Leg
import com.akexorcist.googledirection.model.Route
import com.akexorcist.googledirection.model.RoutePolyline
import com.google.android.gms.maps.model.LatLng
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.sqrt

/** Receives the result of [DirectionRequest.execute]. */
interface DirectionCallback {
    fun onDirectionSuccess(direction: Direction?)
    fun onDirectionFailure(t: Throwable)
}

object GoogleDirection {
    fun withServerKey(apiKey: String): DirectionRequest = DirectionRequest(apiKey)
}

/**
 * A route request from [from] to [to]. The stand-in routes in straight lines between the
 * points it is given, so its polyline is exactly those points.
 */
class DirectionRequest internal constructor(private val apiKey: String) {
    private var origin: LatLng? = null
    private var destination: LatLng? = null
    private var mode: String = "driving"

    fun from(origin: LatLng): DirectionRequest = apply { this.origin = origin }

    fun to(destination: LatLng): DirectionRequest = apply { this.destination = destination }

    fun transportMode(transportMode: String): DirectionRequest = apply { mode = transportMode }

    /**
     * Unlike the library, which sends the request and the key to the Google Directions service,
     * this answers at once on the calling thread with a straight line from origin to destination,
     * and the key is never used.
     */
    fun execute(callback: DirectionCallback?) {
        val start = origin
        val end = destination
        if (callback == null) return
        if (start == null || end == null) {
            callback.onDirectionFailure(IllegalStateException("Origin and destination must be set"))
            return
        }
        callback.onDirectionSuccess(route(listOf(start, end)))
    }

    private fun route(points: List<LatLng>): Direction {
        val meters = points.zipWithNext { a, b -> distanceMeters(a, b) }.sum()
        val seconds = (meters / speedMetersPerSecond()).roundToLong()
        val leg = Leg(
            startLocation = points.first(),
            endLocation = points.last(),
            distance = Info(value = meters.roundToLong().toString(), text = formatDistance(meters)),
            duration = Info(value = seconds.toString(), text = "${(seconds + 59) / 60} min"),
            directionPoint = ArrayList(points)
        )
        return Direction(status = Direction.STATUS_OK, routeList = listOf(Route(listOf(leg), RoutePolyline(points))))
    }

    /**
     * Durations come from fixed speeds here, not from the service's roads and traffic: 10 km at
     * the 40 km/h default is 900 s, shown as "15 min".
     */
    private fun speedMetersPerSecond(): Double = when (mode) {
        "walking" -> 5.0 / 3.6
        "bicycling" -> 15.0 / 3.6
        else -> 40.0 / 3.6
    }

    private fun formatDistance(meters: Double): String =
        if (meters < 1000) "${meters.roundToLong()} m" else String.format(java.util.Locale.US, "%.1f km", meters / 1000)

    private fun distanceMeters(a: LatLng, b: LatLng): Double {
        val earthRadius = 6_371_000.0
        val dLat = Math.toRadians(b.latitude - a.latitude)
        val dLng = Math.toRadians(b.longitude - a.longitude)
        val h = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(a.latitude)) * cos(Math.toRadians(b.latitude)) * sin(dLng / 2) * sin(dLng / 2)
        return 2 * earthRadius * atan2(sqrt(h), sqrt(1 - h))
    }
}
