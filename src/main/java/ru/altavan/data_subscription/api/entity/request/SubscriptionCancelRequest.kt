/*
 * Gson body that cancels the subscription by id, with optional reason strings.
 */
package ru.altavan.data_subscription.api.entity.request

import com.google.gson.annotations.SerializedName

data class SubscriptionCancelRequest(
    @SerializedName("id")
    val id: String?,
    @SerializedName("reasons")
    val reasons: List<String>?,
)
