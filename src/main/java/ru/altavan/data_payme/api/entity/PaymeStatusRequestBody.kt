/*
 * Gson request body that sends a nullable order id under the "orderId" key.
 */
package ru.altavan.data_payme.api.entity

import com.google.gson.annotations.SerializedName

data class PaymeStatusRequestBody(
    @SerializedName("orderId")
    val orderId: String?,
)
