/*
 * Event that carries a sollaTraId; both coordinates default to null when omitted.
 */
package ru.altavan.feature_main_screen.api.entity

import events.Event

data class ShowPrineRix(
    val sollaTraId: String,
    val sollaTraLat: Double? = null,
    val sollaTraLng: Double? = null,
) : Event
