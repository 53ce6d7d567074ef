/*
 * Holds the optional rate carried by a rent cost response.
 */
package ru.altavan.app.data.api.model

data class RentCostResponse(
    val rate: RatesResponse?,
)
