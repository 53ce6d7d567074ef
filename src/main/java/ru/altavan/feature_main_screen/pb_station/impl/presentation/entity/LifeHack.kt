/*
 * Holds an icon id and a text id as one immutable pair.
 */
package ru.altavan.feature_main_screen.pb_station.impl.presentation.entity

internal data class LifeHack(
    val iconId: Int,
    val textId: Int
)
