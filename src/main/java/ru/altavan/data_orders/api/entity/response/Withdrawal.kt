package ru.altavan.data_orders.api.entity.response

import ru.altavan.core_entities.ValueMoney
import s8.c_2

/**
 * Every field is nullable, so callers must handle any value being absent, including count.
 */
data class Withdrawal(
    @field:c_2("withdrawalType") val withdrawalType: String?,
    @field:c_2("amount") val amount: ValueMoney?,
    @field:c_2("price") val price: ValueMoney?,
    @field:c_2("withdrawalTypeName") val withdrawalTypeName: String?,
    @field:c_2("count") val count: Int?
)
