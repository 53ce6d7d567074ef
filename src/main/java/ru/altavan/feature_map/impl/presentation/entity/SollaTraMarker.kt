/*
 * A map marker for a station holds availability flags, a position that defaults to 0.0, an
 * optional model id and pin image URLs for each display state.
 */
package ru.altavan.feature_map.impl.presentation.entity

data class SollaTraMarker(
    val id: String,
    val isAvailable: Boolean,
    val lat: Double = 0.0,
    val lng: Double = 0.0,
    val hasEmptySlots: Boolean,
    val hasAvailableDevices: Boolean,
    val modelId: String? = null,
    val pinUrl: PinUrl? = null,
) {
    data class PinUrl(
        val dot: String? = null,
        val small: String? = null,
        val large: String? = null,
        val selected: String? = null,
    )
}
