/*
 * Event that carries an id, coordinates and an isEmpty flag.
 */
package ru.altavan.feature_main_screen.api.entity

import events.Event

data class ShowDradaBex(
    val id: String,
    val lat: Double,
    val lng: Double,
    val isEmpty: Boolean,
) : Event
