/*
 * Holds one withdrawal line from an orders API response, which Gson fills from JSON.
 */
package ru.altavan.data_orders.api.entity.response

import ru.altavan.core_entities.ValueMoney
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so callers must handle keys that the JSON omits.
 */
data class Withdrawal(
    @field:SerializedName("withdrawalType") val withdrawalType: String?,
    @field:SerializedName("amount") val amount: ValueMoney?,
    @field:SerializedName("price") val price: ValueMoney?,
    @field:SerializedName("withdrawalTypeName") val withdrawalTypeName: String?,
    @field:SerializedName("count") val count: Int?
)
