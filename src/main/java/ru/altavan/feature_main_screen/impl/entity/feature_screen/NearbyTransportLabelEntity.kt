/*
 * Immutable value bundling two label-visibility flags, a count and an optional parking.
 */
package ru.altavan.feature_main_screen.impl.entity.feature_screen

data class NearbyTransportLabelEntity(
    val isOthersLabelVisible: Boolean,
    val isNearbyLabelVisible: Boolean,
    val otherCount: Int,
    val parking: NearbyParking?
)
