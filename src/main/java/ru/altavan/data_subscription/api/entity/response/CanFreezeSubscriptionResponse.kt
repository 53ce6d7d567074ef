/*
 * Gson model of a reply holding only a nullable canFreeze flag.
 */
package ru.altavan.data_subscription.api.entity.response

import com.google.gson.annotations.SerializedName

data class CanFreezeSubscriptionResponse(
    @SerializedName("canFreeze")val canFreeze: Boolean?,
)
