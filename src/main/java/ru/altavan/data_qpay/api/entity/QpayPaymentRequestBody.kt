/*
 * Gson-mapped request body that sends a single integer amount field.
 */
package ru.altavan.data_qpay.api.entity

import com.google.gson.annotations.SerializedName

data class QpayPaymentRequestBody(
    @SerializedName("amount")
    val amount: Int?,
)
