@file:JvmName("VehicleViewKt")

package ru.altavan.feature_main_screen.transport_sheet.impl.entity

import android.content.Context
import ru.altavan.app.R
import ru.altavan.base_transport.api.entity.TransportType
import kotlin.math.roundToInt

/**
 * The vehicle's reach as the sheet shows it: "unknown" for a vehicle of no known type, "battery low"
 * with no distance left, else the hours and minutes of riding with the kilometres.
 */
fun getEstimateInfo(
    context: Context,
    transportType: TransportType,
    remainKm: Double,
    remainTimeActiveHour: Double
): String {
    if (transportType == TransportType.NA) {
        return context.getString(R.string.map_transport_estimate_unknown)
    }
    if (remainKm <= 0) {
        return context.getString(R.string.map_transport_estimate_battery_low)
    }
    // Fractional minutes are truncated, e.g. 1.75 h gives 105 min, shown as 1 h 45 min.
    val minutes = (remainTimeActiveHour * 60).toInt()
    return if (minutes / 60 >= 1) {
        context.getString(
            R.string.map_transport_estimate_hours,
            (minutes / 60).toString(),
            (minutes % 60).toString(),
            remainKm.roundToInt().toString()
        )
    } else {
        context.getString(
            R.string.map_transport_estimate_minutes,
            minutes.toString(),
            remainKm.roundToInt().toString()
        )
    }
}
