// Stand-in for GoogleDirectionLibrary's result model (com.akexorcist.googledirection.model).
package com.akexorcist.googledirection.model

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil

data class Direction(val status: String, val routeList: List<Route>) {
    val isOK: Boolean get() = status == STATUS_OK

    companion object {
        const val STATUS_OK = "OK"
    }
}

data class Route(val legList: List<Leg>, val overviewPolyline: RoutePolyline)

data class Leg(
    val startLocation: LatLng,
    val endLocation: LatLng,
    val distance: Info,
    val duration: Info,
    val directionPoint: ArrayList<LatLng>
)

/** A distance in metres or a duration in seconds ([value]) with its display [text]. */
data class Info(val value: String, val text: String)

data class RoutePolyline(val pointList: List<LatLng>) {
    /** The points in Google's encoded polyline format. */
    val rawLine: String get() = PolyUtil.encode(pointList)
}
