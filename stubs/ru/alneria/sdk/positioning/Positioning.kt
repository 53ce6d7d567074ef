// Stand-in for the map SDK positioning (ru.alneria.sdk.positioning): the location source the map's my-location marker reads.
package ru.alneria.sdk.positioning

import android.location.Location

enum class DesiredAccuracy { LOW, MEDIUM, HIGH }

/** Receives fixes and availability from a [LocationSource]. */
interface LocationChangeListener {
    fun onLocationChanged(locations: Array<out Location?>)
    fun onAvailabilityChanged(available: Boolean)
}

/** Supplies locations to the map while activated. */
interface LocationSource {
    fun activate(listener: LocationChangeListener)
    fun deactivate()
    fun setDesiredAccuracy(accuracy: DesiredAccuracy)
}
