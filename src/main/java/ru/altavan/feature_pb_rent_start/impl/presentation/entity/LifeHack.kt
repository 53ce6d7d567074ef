/*
 * Immutable value pairing an icon id with a text id.
 */
package ru.altavan.feature_pb_rent_start.impl.presentation.entity

internal data class LifeHack(
    val iconId: Int,
    val textId: Int,
)
