/*
 * Gson model of an authentication error body, read from the JSON keys "error" and
 * "error_description", either possibly absent.
 */
package ru.altavan.core_network.impl.entity

import com.google.gson.annotations.SerializedName

data class AuthErrorResponse(
    @SerializedName("error")
    val error: String?,
    @SerializedName("error_description")
    val errorDescription: String?,
)
