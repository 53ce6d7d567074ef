/*
 * Event that carries a transport id, a BackgroundScreen value, and latitude and longitude.
 */
package ru.altavan.feature_main_screen.api.entity

import ru.altavan.base_transport.api.entity.BackgroundScreen
import events.Event

data class ShowMelviVan(
    val transportId: String,
    val backgroundScreen: BackgroundScreen,
    val lat: Double,
    val lng: Double,
) : Event
