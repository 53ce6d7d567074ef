/*
 * Event that names a transport by a non-null id, with latitude and longitude that may each be
 * null.
 */
package ru.altavan.feature_main_screen.api.entity

import events.Event

data class ChangeSelectedRent(
    val latitude: Double?,
    val longitude: Double?,
    val transportId: String,
) : Event
