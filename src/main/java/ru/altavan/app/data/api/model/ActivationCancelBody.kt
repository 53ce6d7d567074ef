/*
 * Request body carrying an activation identifier and a latitude/longitude position.
 */
package ru.altavan.app.data.api.model

data class ActivationCancelBody(
    val Identifier: String,
    val LocationLat: Double,
    val LocationLng: Double
)
