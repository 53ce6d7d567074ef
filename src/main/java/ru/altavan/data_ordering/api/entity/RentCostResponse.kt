package ru.altavan.data_ordering.api.entity

import s8.c_2

/**
 * The rate is nullable, so a response may carry no rate.
 */
data class RentCostResponse(
    @c_2("rate")
    val rate: RatesResponse?
)
