@file:JvmName("GoogleRentZoneKt")

package ru.altavan.feature_main_screen.map.impl.presentation.screens.map.google.entity

import ru.altavan.feature_main_screen.map.impl.presentation.entity.LatLng
import ru.altavan.feature_main_screen.map.impl.presentation.entity.RentZone

fun RentZone.toGoogleZone(): GoogleRentZone {
    // Arguments are positional, so their order must match the constructor: id, title, points.
    return GoogleRentZone(
        id, title, points.map { com.google.android.gms.maps.model.LatLng(it.latitude, it.longitude) }
    )
}

fun GoogleRentZone.toRentZone(): RentZone {
    return RentZone(
        id, title, points.map { LatLng(latitude = it.latitude, longitude = it.longitude) }
    )
}
