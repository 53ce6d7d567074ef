/*
 * Gson-decoded reply wrapping a single Order, which may be null.
 */
package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName

data class FinishOrderResponse(
    @SerializedName("order") val order: Order?
)
