package ru.altavan.data_mos_id_auth.api.entity

import com.google.gson.annotations.SerializedName

/**
 * Response holding a status that Gson maps from one of four exact strings; a missing status, or
 * any string not listed, yields null.
 */
data class PridaViaResponse(
    @SerializedName("status")
    val status: Status?
) {
    enum class Status {
        @SerializedName("OK")
        OK,
        @SerializedName("AgeRestricted")
        AgeRestricted,
        @SerializedName("VerificationRequired")
        VerificationRequired,
        @SerializedName("Syncing")
        Syncing
    }
}
