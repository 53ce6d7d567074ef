/*
 * Flattens a zones response into one list of InnerZone items, building each low-speed, restricted
 * and not-allowed zone with its center, outline points and a type tag. The three categories are
 * appended in that order, so all low-speed zones come first. A null data block or a null category
 * list adds nothing, so an entirely empty response yields an empty list.
 */
package ru.altavan.feature_map.impl.presentation.entity

import ru.altavan.data_zones.api.entity.GeneralZonesResponse

fun GeneralZonesResponse.toInnerZones(): List<InnerZone> {
    val listZones = mutableListOf<InnerZone>()
    // Only low-speed zones carry a speed value and scheduleType. A null center or coordinate
    // component becomes 0.0, so a missing center maps to LatLng(0.0, 0.0). A null coordinates list
    // leaves points null, not empty.
    data?.lowSpeedZones?.forEach {
        listZones.add(
            InnerZone(
                id = it.id,
                title = it.name,
                value = it.speedLimitValue,
                center = LatLng(
                    latitude = it.center?.lat ?: 0.0,
                    longitude = it.center?.lng ?: 0.0,
                ),
                type = InnerZone.ZoneType.LowSpeed,
                points = it.coordinates?.map { coordinate ->
                    LatLng(
                        latitude = coordinate.lat ?: 0.0,
                        longitude = coordinate.lng ?: 0.0,
                    )
                },
                scheduleType = it.scheduleType,
            )
        )
    }
    // Restricted zones set value to null and pass no scheduleType.
    data?.restrictedZones?.forEach {
        listZones.add(
            InnerZone(
                id = it.id,
                title = it.name,
                value = null,
                center = LatLng(
                    latitude = it.center?.lat ?: 0.0,
                    longitude = it.center?.lng ?: 0.0,
                ),
                type = InnerZone.ZoneType.Restricted,
                points = it.coordinates?.map { coordinate ->
                    LatLng(
                        latitude = coordinate.lat ?: 0.0,
                        longitude = coordinate.lng ?: 0.0,
                    )
                },
            )
        )
    }
    // Built the same way as restricted zones, differing only in the type tag.
    data?.notAllowedZones?.forEach {
        listZones.add(
            InnerZone(
                id = it.id,
                title = it.name,
                value = null,
                center = LatLng(
                    latitude = it.center?.lat ?: 0.0,
                    longitude = it.center?.lng ?: 0.0,
                ),
                type = InnerZone.ZoneType.NotAllowed,
                points = it.coordinates?.map { coordinate ->
                    LatLng(
                        latitude = coordinate.lat ?: 0.0,
                        longitude = coordinate.lng ?: 0.0,
                    )
                },
            )
        )
    }
    return listZones
}
