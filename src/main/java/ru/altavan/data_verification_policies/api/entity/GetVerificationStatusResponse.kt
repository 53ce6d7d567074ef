/*
 * Gson model of a verification status reply: an optional data block with the required flag,
 * provider, status, trip counts and a rent-start block with optional underage details.
 */
package ru.altavan.data_verification_policies.api.entity

import com.google.gson.annotations.SerializedName

data class GetVerificationStatusResponse(
    @SerializedName("data") val data: Data?
) {
    data class Data(
        @SerializedName("isVerificationRequired") val isVerificationRequired: Boolean?,
        @SerializedName("providerType") val providerType: String?,
        @SerializedName("status") val status: Status?,
        @SerializedName("tripsInfo") val tripsInfo: TripsInfo?,
        @SerializedName("rentStartBlock") val rentStartBlockInfo: RentStartBlockInfo?
    ) {
        /**
         * No constant has a SerializedName, so Gson matches exact constant names, and an unknown
         * value becomes null.
         */
        enum class Status {
            NotRequired,
            Required,
            NotVerified,
            Pending,
            Verified
        }

        /**
         * The three counts are independent nullable fields; nothing here checks that remaining
         * equals total minus used.
         */
        data class TripsInfo(
            @SerializedName("totalLimit")
            val totalLimit: Int?,
            @SerializedName("usedTrips")
            val usedTrips: Int?,
            @SerializedName("remainingTrips")
            val remainingTrips: Int?
        )

        /**
         * The JSON key underageDetails fills the underageData property, so wire and Kotlin names
         * differ.
         */
        data class RentStartBlockInfo(
            @SerializedName("reason") val reason: Reason?,
            @SerializedName("allowSkip") val allowSkip: Boolean?,
            @SerializedName("underageDetails") val underageData: UnderageDataInfo?
        ) {
            enum class Reason {
                @SerializedName("Unverified")
                Unverified,
                @SerializedName("Underage")
                Underage
            }

            /**
             * Birth date stays a raw string; this model parses no date.
             */
            data class UnderageDataInfo(
                @SerializedName("displayName") val displayName: String?,
                @SerializedName("birthDate") val birthDate: String?,
                @SerializedName("minimumAgeForRent") val minimumAgeForRent: Int?
            )
        }
    }
}
