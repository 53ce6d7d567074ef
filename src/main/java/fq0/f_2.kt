package fq0

import app.resources2.ResourceIds
import ru.altavan.app.R

/**
 * String ids of the start-ride module under their short names, as the readable start-ride
 * entities name the same texts: tariff prices and descriptions, period words, subscription names.
 */
object f_2 {
    val s0 = ResourceIds.fixedStartPrice
    val q0 = ResourceIds.fixedInRidePrice
    val m0 = ResourceIds.fixedDescription
    val G0 = ResourceIds.perminuteStartPrice
    val E0 = ResourceIds.perminuteInRidePrice
    val D0 = ResourceIds.perminuteDescription
    val p0 = ResourceIds.hourlyFixedStartPrice
    val o0 = ResourceIds.hourlyFixedInRidePrice
    val n0 = ResourceIds.hourlyFixedDescription
    val y = ResourceIds.minute
    val B = ResourceIds.halfHour
    val x = ResourceIds.hour
    val z = ResourceIds.day
    val p = R.string.city
    val q = ResourceIds.mtsSubscription
    val r = ResourceIds.plusSubscription
}
