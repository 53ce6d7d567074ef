/*
 * Gson-mapped result of a receipts request for one order: its id, new receipt ids, error items and
 * a success flag.
 */
package ru.altavan.data_orders.api.entity.response

import com.google.gson.annotations.SerializedName

/**
 * Gson can skip the Kotlin constructor, so the emptyList default for errors may not apply.
 */
data class OrderReceiptsResponse(
    @SerializedName("orderId") val orderId: String?,
    @SerializedName("newReceiptIds") val newReceiptIds: List<String>?,
    @SerializedName("errors") val errors: List<BackendErrorItem>? = emptyList(),
    @SerializedName("succeeded") val succeeded: Boolean?,
)
