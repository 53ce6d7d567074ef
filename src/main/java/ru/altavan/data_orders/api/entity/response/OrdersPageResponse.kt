/*
 * Gson-mapped page of orders: paging counters plus the page's entries as OrderResponse items;
 * every field is nullable, so absent JSON keys stay null.
 */
package ru.altavan.data_orders.api.entity.response

import com.google.gson.annotations.SerializedName

data class OrdersPageResponse(
    @SerializedName("totalPages") val totalPages: Int?,
    @SerializedName("totalItems") val totalItems: Int?,
    @SerializedName("currentPage") val currentPage: Int?,
    @SerializedName("itemsOnPage") val itemsOnPage: Int?,
    @SerializedName("entries") val entries: List<OrderResponse>?,
)
