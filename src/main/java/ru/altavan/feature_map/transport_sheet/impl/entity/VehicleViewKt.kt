/*
 * Builds the estimate text shown for a vehicle from its type, remaining distance and active
 * battery time, choosing one of four string resources.
 */
@file:JvmName("VehicleViewKt")

package ru.altavan.feature_map.transport_sheet.impl.entity

import android.content.Context
import ru.altavan.data_transport.api.entity.VehicleModel
import ru.altavan.feature_map.transport_sheet.impl.R
import kotlin.math.roundToInt

fun getEstimateInfo(context: Context, type: VehicleModel.Type, batteryDistance: Double, batteryForActiveInHours: Double): String {
    if (type == VehicleModel.Type.Bike) {
        return context.getString(R.string.map_transport_estimate_unknown)
    }
    // This runs after the type check, so a bike never gets the low-battery text, even at zero
    // distance.
    if (batteryDistance <= 0) {
        return context.getString(R.string.map_transport_estimate_battery_low)
    }

    // Truncates to whole minutes: 1.76 h gives 105 min, which the hours branch shows as 1 and 45,
    // with the distance rounded.
    val batteryForActiveInMinutes = (batteryForActiveInHours * 60).toInt()
    return if (batteryForActiveInMinutes / 60 >= 1) {
        context.getString(
            R.string.map_transport_estimate_hours,
            (batteryForActiveInMinutes / 60).toString(),
            (batteryForActiveInMinutes % 60).toString(),
            batteryDistance.roundToInt().toString()
        )
    } else {
        // Under one hour only minutes remain: 0.5 h gives 30.
        context.getString(
            R.string.map_transport_estimate_minutes,
            (batteryForActiveInMinutes % 60).toString(),
            batteryDistance.roundToInt().toString()
        )
    }
}
