package ru.altavan.data_places.api.entity

import app.subscription4.PaymentMethod
import s8.c_2

/**
 * Every flag and method list is nullable. Callers must give absent values their own meaning rather
 * than assume false or an empty list.
 */
data class PaymentOptionsResponse(
    @c_2("availableLinkCard")
    val availableLinkCard: Boolean?,
    @c_2("disableHold")
    val disableHold: Boolean?,
    @c_2("enableBankCardVerification")
    val enableBankCardVerification: Boolean?,
    @c_2("enableExpiredCard")
    val enableExpiredCard: Boolean?,
    @c_2("recurringAps")
    val recurringAps: List<PaymentMethod>?,
    @c_2("replenishmentAps")
    val replenishmentAps: List<PaymentMethod>?,
    @c_2("minutePassAps")
    val minutePassAps: List<PaymentMethod>?,
)
