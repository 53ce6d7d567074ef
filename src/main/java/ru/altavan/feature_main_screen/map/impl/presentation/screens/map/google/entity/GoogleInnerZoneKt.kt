/*
 * Converts an InnerZone into the Google map form, turning its center and points into Google
 * coordinates and copying the other fields unchanged.
 */
@file:JvmName("GoogleInnerZoneKt")

package ru.altavan.feature_main_screen.map.impl.presentation.screens.map.google.entity

import ru.altavan.feature_main_screen.map.impl.presentation.entity.InnerZone
import ru.altavan.feature_main_screen.map.impl.presentation.entity.toGoogleLatLng

internal fun InnerZone.toGoogleInnerZone(): GoogleInnerZone {
    // A null center or points list stays null through the safe calls, and the points keep their
    // order.
    return GoogleInnerZone(
        id = id,
        title = title,
        center = center?.toGoogleLatLng(),
        points = points?.map { it.toGoogleLatLng() },
        type = type,
        scheduleType = scheduleType,
        value = value,
    )
}
