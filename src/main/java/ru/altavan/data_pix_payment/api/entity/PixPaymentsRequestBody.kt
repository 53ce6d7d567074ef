/*
 * Payment request body; with default Gson settings, a null amount is omitted.
 */
package ru.altavan.data_pix_payment.api.entity

import com.google.gson.annotations.SerializedName

data class PixPaymentsRequestBody(
    @SerializedName("amount")
    val amount: Int?
)
