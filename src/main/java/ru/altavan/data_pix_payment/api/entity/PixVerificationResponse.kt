/*
 * Holds a verification reply parsed by Gson: an ID, a success flag and optional user details;
 * every property is nullable, so absent JSON keys become null.
 */
package ru.altavan.data_pix_payment.api.entity

import com.google.gson.annotations.SerializedName

data class PixVerificationResponse(
    @field:SerializedName("userData")
    val userData: UserData?,

    @field:SerializedName("verificationId")
    val verificationId: String?,

    @field:SerializedName("succeeded")
    val succeeded: Boolean?,
) {
    /**
     * Carries the user details returned by the verification; the whole object is null if the reply
     * omits it.
     */
    data class UserData(
        @field:SerializedName("fullName")
        val fullName: String?,

        @field:SerializedName("birthDate")
        val birthDate: String?,

        @field:SerializedName("email")
        val email: String?,

        @field:SerializedName("cpf")
        val cpf: String?,
    )
}
