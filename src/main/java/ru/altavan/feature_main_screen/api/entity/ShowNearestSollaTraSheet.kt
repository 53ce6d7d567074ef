/*
 * Event that carries a sollaTraId together with latitude and longitude values.
 */
package ru.altavan.feature_main_screen.api.entity

import events.Event

data class ShowNearestSollaTraSheet(
    val sollaTraId: String,
    val lat: Double,
    val lng: Double,
) : Event
