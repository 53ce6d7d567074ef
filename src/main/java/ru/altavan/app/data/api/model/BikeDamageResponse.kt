package ru.altavan.app.data.api.model

/**
 * One damage a user can report for a bike: its code and the text shown in the selector.
 */
data class BikeDamageResponse(
    val type: String,
    val name: String
)
