/*
 * Gson body that names, by its nullable id, the subscription to renew.
 */
package ru.altavan.data_subscription.api.entity.request

import com.google.gson.annotations.SerializedName

data class SubscriptionRenewRequestBody(
    @SerializedName("id")
    val id: String?
)
