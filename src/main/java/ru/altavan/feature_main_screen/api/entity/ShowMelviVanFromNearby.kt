/*
 * Event that carries a transport id; parkingId is nullable and may be absent.
 */
package ru.altavan.feature_main_screen.api.entity

import events.Event

data class ShowMelviVanFromNearby(
    val transportId: String,
    val parkingId: String?,
) : Event
