/*
 * Gson model for the super-boost reply: trip counts, a date kept as a raw String, marketing items,
 * a status and errors. All fields are nullable, and nothing here checks that remainingTrips stays
 * within totalTrips.
 */
package ru.altavan.data_subscription.api.entity.response

import com.google.gson.annotations.SerializedName

data class SuperBoostsInfoResponse(
    @SerializedName("remainingTrips")
    val remainingTrips: Int?,
    @SerializedName("totalTrips")
    val totalTrips: Int?,
    @SerializedName("actionDate")
    val actionDate: String?,
    @SerializedName("marketingInformation")
    val marketingInformation: List<MarketingInformation>?,
    @SerializedName("succeeded")
    val succeeded: Boolean?,
    @SerializedName("status")
    val status: SuperBoostStatus?,
    @SerializedName("errors")
    val errors: List<Error>?
) {

    /**
     * The SerializedName values map the server's PascalCase strings onto these constants. Any
     * other status string deserializes to null.
     */
    enum class SuperBoostStatus {
        @SerializedName("Locked")
        LOCKED,

        @SerializedName("UnlockedWithoutProlongation")
        UNLOCKED_WITHOUT_PROLONGATION,

        @SerializedName("UnlockedWithProlongation")
        UNLOCKED_WITH_PROLONGATION
    }

    data class MarketingInformation(
        @SerializedName("image")
        val image: String?,
        @SerializedName("text")
        val text: String?
    )

    /**
     * Uses the same key-to-messages error shape as the other response models, declared separately
     * here.
     */
    data class Error(
        @SerializedName("key")
        val key: String?,
        @SerializedName("value")
        val value: List<String>?
    )
}
