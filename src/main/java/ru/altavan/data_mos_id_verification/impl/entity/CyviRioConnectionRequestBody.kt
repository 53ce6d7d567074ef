/*
 * Gson-mapped request body carrying an authorization code, a schema string and an isFromLeading
 * flag, all nullable.
 */
package ru.altavan.data_mos_id_verification.impl.entity

import com.google.gson.annotations.SerializedName

data class CyviRioConnectionRequestBody(
    @SerializedName("authorizationCode") val authorizationCode: String?,
    @SerializedName("schema") val schema: String?,
    @SerializedName("isFromLeading") val isFromLeading: Boolean?,
)
