package ru.altavan.data_mts_auth.api.entity

import com.google.gson.annotations.SerializedName

/**
 * Both fields are nullable; the SerializedName key "error_description" differs from errorDescription.
 */
data class AuthErrorResponse(
    @SerializedName("error") val error: String?,
    @SerializedName("error_description") val errorDescription: String?
)
