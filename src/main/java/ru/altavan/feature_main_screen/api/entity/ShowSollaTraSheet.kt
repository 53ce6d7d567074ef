package ru.altavan.feature_main_screen.api.entity

import events.Event

/**
 * Carries only the station id, unlike ShowNearestSollaTraSheet, which also has coordinates.
 */
data class ShowSollaTraSheet(
    val sollaTraId: String,
) : Event
