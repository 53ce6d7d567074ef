/*
 * Describes one SollaTra map marker: position, availability and slot flags, optional model id and
 * pin image URLs.
 */
package ru.altavan.feature_main_screen.map.impl.presentation.entity

data class SollaTraMarker(
    val id: String,
    val isAvailable: Boolean,
    val lat: Double = 0.0,
    val lng: Double = 0.0,
    val hasEmptySlots: Boolean,
    val hasAvailableDevices: Boolean,
    val modelId: String? = null,
    val pinUrl: PinUrl? = null,
    val hasOffer: Boolean,
) {
    data class PinUrl(
        val dot: String? = null,
        val small: String? = null,
        val large: String? = null,
        val selected: String? = null,
    )
}
