/*
 * Last-purchase record read by Gson; dateTimeUtc stays a raw string, so any date parsing falls to
 * callers.
 */
package ru.altavan.data_payment.api.entity

import ru.altavan.core_entities.ValueMoney
import com.google.gson.annotations.SerializedName

data class LastPurchaseResponse(
    @SerializedName("amount") val amount: ValueMoney?,
    @SerializedName("dateTimeUtc") val dateTimeUtc: String?,
    @SerializedName("vendorId") val vendorId: String?,
)
