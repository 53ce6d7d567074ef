/*
 * Event that carries transport and parking ids, parking coordinates and a transportCount integer.
 */
package ru.altavan.feature_main_screen.api.entity

import events.Event

data class ShowMelviVanFromParking(
    val transportId: String,
    val parkingId: String,
    val parkingLat: Double,
    val parkingLng: Double,
    val transportCount: Int,
) : Event
