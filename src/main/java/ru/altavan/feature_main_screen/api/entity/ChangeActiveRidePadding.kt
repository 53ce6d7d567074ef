/*
 * Event that carries one Int padding value; two instances are equal when their paddings match.
 */
package ru.altavan.feature_main_screen.api.entity

import events.Event

data class ChangeActiveRidePadding(
    val padding: Int,
) : Event
