package ru.altavan.app.data.api.model

/**
 * One damage a user can report for a scooter: its code and the text shown in the selector.
 */
data class ScooterDamageResponse(
    val type: String,
    val name: String
)
