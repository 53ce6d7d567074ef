/*
 * Gson-mapped subscription info whose JSON "name" key is read into a SubscriptionTier.
 */
package ru.altavan.data_orders.api.entity.response

import com.google.gson.annotations.SerializedName
import app.subscription4.SubscriptionTier

data class SubscriptionInfoResponse(
    @SerializedName("name") val subscriptionType: SubscriptionTier? = null,
)
