/*
 * Gson model wrapping a single rate, null when JSON omits it.
 */
package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName

data class RentCostResponse(
    @SerializedName("rate")
    val rate: RatesResponse?
)
