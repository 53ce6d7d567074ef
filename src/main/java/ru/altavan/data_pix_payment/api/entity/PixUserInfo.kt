/*
 * Gson model of a user's last name, first name, email and CPF, each a nullable string under its
 * own JSON key.
 */
package ru.altavan.data_pix_payment.api.entity

import com.google.gson.annotations.SerializedName

data class PixUserInfo(
    @SerializedName("lastName")
    val lastName: String?,
    @SerializedName("firstName")
    val firstName: String?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("cpf")
    val cpf: String?
)
