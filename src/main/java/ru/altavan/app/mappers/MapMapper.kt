/*
 * Builds a map Parking entry from a zone entry. A missing image URL becomes an empty string.
 */
package ru.altavan.app.mappers

import ru.altavan.app.data.api.model.EndRulesType
import ru.altavan.app.data.api.model.ZoneEntriesResponse
import ru.altavan.app.ui.main.map.data.Parking
import ru.altavan.app.ui.main.map.data.ParkingType

object MapMapper {

	fun getParkingFromZone(zone: ZoneEntriesResponse): Parking {
		// Only a DEBIT end rule marks the parking PAID, and a null end rule or any other type
		// gives FREE.
		return Parking(
			zone.name,
			zone.imgUrl ?: "",
			if (zone.endRule?.type == EndRulesType.DEBIT) ParkingType.PAID else ParkingType.FREE
		)
	}

}
