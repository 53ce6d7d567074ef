/*
 * Gson-mapped result of a subscription change: an optional data payload, an error list reusing
 * BoostOfferInfoResponse.Error, and a success flag, each nullable when its key is absent.
 */
package ru.altavan.data_subscription.api.entity.response

import com.google.gson.annotations.SerializedName

data class ChangeSubscriptionResponse(
    @field:SerializedName("data")
    val data: ChangeSubscriptionData?,
    @field:SerializedName("errors")
    val errors: List<BoostOfferInfoResponse.Error>?,
    @field:SerializedName("succeeded")
    val succeeded: Boolean?
) {
    /**
     * nextPurchaseUtc stays a raw String here, unlike PricePeriod's Date field.
     */
    data class ChangeSubscriptionData(
        @field:SerializedName("freeDays")
        val freeDays: Int?,
        @field:SerializedName("nextPurchaseUtc")
        val nextPurchaseUtc: String?
    )
}
