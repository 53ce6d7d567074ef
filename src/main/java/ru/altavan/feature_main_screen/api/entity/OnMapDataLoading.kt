/*
 * Event that carries a single Boolean saying whether loading is under way.
 */
package ru.altavan.feature_main_screen.api.entity

import events.Event

data class OnMapDataLoading(
    val isLoading: Boolean,
) : Event
