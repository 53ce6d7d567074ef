package ru.altavan.data_bonuses.api.entity

import app.subscription4.PaymentMethod
import s8.c_2

/**
 * Every field is nullable, so any of them may be sent as null.
 */
data class BonusPurchaseApsRequestBody(
    @c_2("value")
    val value: Int?,
    @c_2("typeAps")
    val typeAps: PaymentMethod?,
    @c_2("url")
    val url: String?
)
