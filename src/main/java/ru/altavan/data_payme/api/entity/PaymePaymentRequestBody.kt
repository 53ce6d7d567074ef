/*
 * Gson request body that sends a nullable integer under the "amount" key.
 */
package ru.altavan.data_payme.api.entity

import com.google.gson.annotations.SerializedName

data class PaymePaymentRequestBody(
    @SerializedName("amount")
    val amount: Int?,
)
