package ru.altavan.feature_main_screen.map.impl.zone.domain.entity

import ru.altavan.feature_main_screen.map.impl.presentation.entity.InnerZone
import ru.altavan.feature_main_screen.map.impl.presentation.entity.LatLng
import ru.altavan.feature_main_screen.map.impl.presentation.entity.RentZone

/**
 * Zones of the current city: rent zones, the holes that the rent zones cut into the war fog (one
 * point list per rent zone) and the inner slow, no-parking and no-ride zones.
 */
data class Zones(
    val rentZones: List<RentZone> = emptyList(),
    val warFogHoles: List<List<LatLng>> = emptyList(),
    val innerZones: List<InnerZone> = emptyList(),
)
