package ru.altavan.data_subscription.api.entity.response

import s8.c_2

/**
 * All fields are nullable, so callers must handle missing data, errors or succeeded.
 */
data class ChangeSubscriptionResponse(
    @field:c_2("data")
    val data: ChangeSubscriptionData?,
    @field:c_2("errors")
    val errors: List<BoostOfferInfoResponse.Error>?,
    @field:c_2("succeeded")
    val succeeded: Boolean?
) {
    data class ChangeSubscriptionData(
        @field:c_2("freeDays")
        val freeDays: Int?,
        @field:c_2("nextPurchaseUtc")
        val nextPurchaseUtc: String?
    )
}
