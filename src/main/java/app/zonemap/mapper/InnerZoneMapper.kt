package app.zonemap.mapper

import ru.altavan.data_zones.api.entity.GeneralZonesResponse
import ru.altavan.feature_main_screen.map.impl.presentation.entity.InnerZone
import ru.altavan.feature_main_screen.map.impl.presentation.entity.LatLng

/**
 * Turns a rent zone's general zones into the inner zones drawn on the map: slow zones first, then
 * no-parking (restricted) zones, then no-ride zones. Only slow zones carry a speed limit and a
 * schedule. A missing coordinate becomes 0.0 instead of dropping the point.
 */
class InnerZoneMapper {

    fun map(response: GeneralZonesResponse): List<InnerZone> {
        val data = response.data ?: return emptyList()
        val lowSpeed = data.lowSpeedZones.orEmpty().map {
            InnerZone(
                id = it.id,
                title = it.name,
                value = it.speedLimitValue,
                center = it.center?.toLatLng(),
                points = it.coordinates?.map { point -> point.toLatLng() },
                type = InnerZone.ZoneType.LowSpeed,
                scheduleType = it.scheduleType,
            )
        }
        val restricted = data.restrictedZones.orEmpty().map {
            InnerZone(
                id = it.id,
                title = it.name,
                value = null,
                center = it.center?.toLatLng(),
                points = it.coordinates?.map { point -> point.toLatLng() },
                type = InnerZone.ZoneType.Restricted,
            )
        }
        val notAllowed = data.notAllowedZones.orEmpty().map {
            InnerZone(
                id = it.id,
                title = it.name,
                value = null,
                center = it.center?.toLatLng(),
                points = it.coordinates?.map { point -> point.toLatLng() },
                type = InnerZone.ZoneType.NotAllowed,
            )
        }
        return lowSpeed + restricted + notAllowed
    }

    private fun GeneralZonesResponse.Coordinates.toLatLng() = LatLng(lat ?: 0.0, lng ?: 0.0)
}
