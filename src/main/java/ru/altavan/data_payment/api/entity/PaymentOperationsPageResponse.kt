/*
 * Holds one page of payment operations parsed by Gson: paging counters plus the entries on that
 * page.
 */
package ru.altavan.data_payment.api.entity

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so callers must handle any key absent from the JSON arriving as null.
 */
data class PaymentOperationsPageResponse(
    @SerializedName("totalPages") val totalPages: Int?,
    @SerializedName("totalItems") val totalItems: Int?,
    @SerializedName("currentPage") val currentPage: Int?,
    @SerializedName("itemsOnPage") val itemsOnPage: Int?,
    @SerializedName("entries") val entries: List<PaymentOperationsResponse>?
)
