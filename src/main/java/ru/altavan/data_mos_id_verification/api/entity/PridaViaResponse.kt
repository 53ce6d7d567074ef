/*
 * Holds a JSON response's status, which Gson maps from exact strings onto the enum constants.
 */
package ru.altavan.data_mos_id_verification.api.entity

import com.google.gson.annotations.SerializedName

data class PridaViaResponse(
    @SerializedName("status")
    val status: Status?,
) {
    enum class Status {
        @SerializedName("OK") OK,
        @SerializedName("AgeRestricted") AgeRestricted,
        @SerializedName("VerificationRequired") VerificationRequired,
        @SerializedName("Syncing") Syncing
    }
}
