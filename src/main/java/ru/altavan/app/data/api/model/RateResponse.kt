/*
 * Pairs a bike model identifier with a rate identifier, both held as strings.
 */
package ru.altavan.app.data.api.model

data class RateResponse(
    val bikeModelId: String,
    val rateId: String,
)
