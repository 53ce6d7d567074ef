package ru.altavan.data_orders.api.entity.response

import ru.altavan.core_entities.ValueMoney
import s8.c_2

/**
 * Both fields are nullable; withdrawals may be null as well as empty.
 */
data class WithdrawalResponse(
    @field:c_2("withdrawals") val withdrawals: List<Withdrawal>?,
    @field:c_2("fullMoney") val fullMoney: ValueMoney?
)
