/*
 * Gson wrapper for a reasons list of CancelReason entries, null when absent.
 */
package ru.altavan.data_subscription.api.entity.response

import com.google.gson.annotations.SerializedName

data class CancelReasonResponse(
    @SerializedName("reasons") val reasons: List<CancelReason>?,
)
