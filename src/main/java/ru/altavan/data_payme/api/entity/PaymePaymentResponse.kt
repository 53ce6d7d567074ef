/*
 * Gson model of a payment reply holding a payment URL and an order id, both nullable.
 */
package ru.altavan.data_payme.api.entity

import com.google.gson.annotations.SerializedName

data class PaymePaymentResponse(
    @SerializedName("paymentUrl")
    val paymentUrl: String?,
    @SerializedName("orderId")
    val orderId: String?,
)
