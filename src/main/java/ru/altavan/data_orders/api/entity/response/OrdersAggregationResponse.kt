/*
 * Gson-mapped reply with one nullable flag telling whether any orders existed.
 */
package ru.altavan.data_orders.api.entity.response

import com.google.gson.annotations.SerializedName

data class OrdersAggregationResponse(
    @SerializedName("hadAnyOrders") val hadAnyOrders: Boolean?
)
