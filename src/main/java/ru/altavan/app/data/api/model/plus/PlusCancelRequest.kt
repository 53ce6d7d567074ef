/*
 * Cancels a Plus subscription plan, whose id is sent under the key id.
 */
package ru.altavan.app.data.api.model.plus

import com.google.gson.annotations.SerializedName

data class PlusCancelRequest(
    @SerializedName("id") val idSubscriptionPlan: String
)
