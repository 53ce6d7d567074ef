/*
 * Converts a map zone into a Parking entry. The entry keeps the zone's name and uses an empty
 * image URL when none is set.
 */
package ru.altavan.app.ui.main.map.domain

import ru.altavan.app.data.api.model.EndRulesType
import ru.altavan.app.data.api.model.Zone
import ru.altavan.app.ui.main.map.data.Parking
import ru.altavan.app.ui.main.map.data.ParkingType

object MapMapper {

    fun getParkingFromZone(zone: Zone): Parking {
        val name = zone.zoneInfo.name
        val url = zone.zoneInfo.imgUrl ?: ""
        // Only a DEBIT end rule makes the parking paid. A missing end rule or any other type
        // counts as free.
        val type = if (zone.paymentZone.endRule?.type == EndRulesType.DEBIT) {
            ParkingType.PAID
        } else {
            ParkingType.FREE
        }
        return Parking(name, url, type)
    }

}
