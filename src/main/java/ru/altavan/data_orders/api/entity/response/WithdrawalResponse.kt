/*
 * Wraps the list of withdrawals with a separate fullMoney value, both read by Gson.
 */
package ru.altavan.data_orders.api.entity.response

import ru.altavan.core_entities.ValueMoney
import com.google.gson.annotations.SerializedName

/**
 * Either field is null when the JSON omits it.
 */
data class WithdrawalResponse(
    @field:SerializedName("withdrawals") val withdrawals: List<Withdrawal>?,
    @field:SerializedName("fullMoney") val fullMoney: ValueMoney?
)
