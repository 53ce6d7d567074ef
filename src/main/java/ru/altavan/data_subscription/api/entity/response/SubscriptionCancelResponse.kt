/*
 * Gson model of the cancellation reply: a success flag and key-to-messages errors, each null when
 * missing from the JSON.
 */
package ru.altavan.data_subscription.api.entity.response

import com.google.gson.annotations.SerializedName

data class SubscriptionCancelResponse(
    @SerializedName("succeeded")
    val succeeded: Boolean?,
    @SerializedName("errors")
    val errors: List<Error>?
) {
    data class Error(
        @SerializedName("key")
        val key: String?,
        @SerializedName("value")
        val value: List<String>?
    )
}
