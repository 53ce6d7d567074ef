/*
 * Holds one description item of a pass offer, pairing text with an image URL.
 */
package ru.altavan.daily.pass.presentation.entity

data class OfertDescriptionModel(
    val text: String,
    val imageUrl: String,
)
