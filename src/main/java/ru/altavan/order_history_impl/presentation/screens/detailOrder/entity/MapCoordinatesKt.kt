/*
 * Extension functions convert MapCoordinates into the point types of two map libraries, copying
 * latitude and longitude unchanged.
 */
@file:JvmName("MapCoordinatesKt")

package ru.altavan.order_history_impl.presentation.screens.detailOrder.entity

import com.google.android.gms.maps.model.LatLng
import ru.alneria.sdk.geometry.GeoPointWithElevation

internal fun MapCoordinates.toLatLng() = LatLng(latitude, longitude)

/**
 * No elevation argument is passed, so elevation is left to the constructor's default.
 */
internal fun MapCoordinates.toGisPosition() = GeoPointWithElevation(
    latitude = latitude,
    longitude = longitude
)
