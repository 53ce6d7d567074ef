package ru.altavan.data_bonuses.api.entity

import app.subscription4.PaymentMethod
import java.math.BigDecimal
import s8.c_2

/**
 * BigDecimal keeps the amount exact; both fields may still be null.
 */
data class WithdrawalApsRequestBody (
    @c_2("value")
    val value: BigDecimal?,
    @c_2("typeAPS")
    val typeAPS: PaymentMethod?
)
