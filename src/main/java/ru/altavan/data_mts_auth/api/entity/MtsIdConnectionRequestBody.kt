/*
 * Gson-mapped request body that sends only a nullable authorization code.
 */
package ru.altavan.data_mts_auth.api.entity

import com.google.gson.annotations.SerializedName

data class MtsIdConnectionRequestBody(
    @SerializedName("authorizationCode") val authorizationCode: String?,
)
