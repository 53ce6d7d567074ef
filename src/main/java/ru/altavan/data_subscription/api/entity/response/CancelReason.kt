/*
 * Gson model of one cancellation reason; JSON key code maps onto id.
 */
package ru.altavan.data_subscription.api.entity.response

import com.google.gson.annotations.SerializedName

data class CancelReason (
    @SerializedName("code")val id: String?,
    @SerializedName("text")val text: String?,
)
