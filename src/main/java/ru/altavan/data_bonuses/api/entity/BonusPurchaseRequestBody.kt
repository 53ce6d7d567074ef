package ru.altavan.data_bonuses.api.entity

import s8.c_2

/**
 * Both fields are nullable; amount is a whole Int, not a fraction.
 */
data class BonusPurchaseRequestBody(
    @c_2("amount")
    val amount: Int?,
    @c_2("cvv")
    val cvv: String?
)
