/*
 * Gson model holding only email and CPF, the same keys that PixUserInfo carries.
 */
package ru.altavan.data_pix_payment.api.entity

import com.google.gson.annotations.SerializedName

data class PixVerificationInfo(
    @SerializedName("email")
    val email: String?,
    @SerializedName("cpf")
    val cpf: String?
)
