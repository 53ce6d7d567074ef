/*
 * Gson model of an auth error body with nullable error and error_description fields.
 */
package ru.altavan.data_sms_auth.impl.entity

import com.google.gson.annotations.SerializedName

data class AuthErrorResponse(
    @SerializedName("error")
    val error: String?,
    @SerializedName("error_description")
    val errorDescription: String?,
)
