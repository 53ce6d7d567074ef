package ru.altavan.data_mos_id_auth.api.entity

import com.google.gson.annotations.SerializedName

/**
 * Request body that Gson writes under these keys; every field is nullable, and Gson omits null
 * fields unless configured to serialize nulls.
 */
data class CyviRioConnectionRequestBody(
    @SerializedName("authorizationCode")
    val authorizationCode: String?,
    @SerializedName("schema")
    val schema: String?,
    @SerializedName("isFromLeading")
    val isFromLeading: Boolean?
)
