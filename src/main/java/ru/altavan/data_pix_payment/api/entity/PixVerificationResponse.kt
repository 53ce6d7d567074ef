package ru.altavan.data_pix_payment.api.entity

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every field is nullable, so callers must handle missing or null values rather than assume
 * success.
 */
data class PixVerificationResponse(
    @field:JsonKey("userData")
    val userData: UserData?,

    @field:JsonKey("verificationId")
    val verificationId: String?,

    @field:JsonKey("succeeded")
    val succeeded: Boolean?,
) {
    /**
     * Each personal detail may be null independently of the others.
     */
    data class UserData(
        @field:JsonKey("fullName")
        val fullName: String?,

        @field:JsonKey("birthDate")
        val birthDate: String?,

        @field:JsonKey("email")
        val email: String?,

        @field:JsonKey("cpf")
        val cpf: String?,
    )
}
