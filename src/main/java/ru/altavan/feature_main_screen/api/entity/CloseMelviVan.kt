/*
 * Event that carries one transport id, which may be null.
 */
package ru.altavan.feature_main_screen.api.entity

import events.Event

data class CloseMelviVan(
    val transportId: String?,
) : Event
