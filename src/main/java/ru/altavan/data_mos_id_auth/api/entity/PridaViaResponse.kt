package ru.altavan.data_mos_id_auth.api.entity

import com.google.gson.annotations.SerializedName as JsonName

data class PridaViaResponse(
    @JsonName("status")
    val status: Status?
) {
    enum class Status {
        /**
         * Each wire string is fixed by its annotation, so renaming a constant keeps parsing
         * unchanged.
         */
        @JsonName("OK")
        OK,
        @JsonName("AgeRestricted")
        AgeRestricted,
        @JsonName("VerificationRequired")
        VerificationRequired,
        @JsonName("Syncing")
        Syncing
    }
}
