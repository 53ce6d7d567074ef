/*
 * Event that carries one Int count held in otherCount.
 */
package ru.altavan.feature_main_screen.api.entity

import events.Event

data class ShowNearbyTransportLabel(
    val otherCount: Int,
) : Event
