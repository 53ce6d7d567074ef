package ru.altavan.data_mos_id_auth.api.entity

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Every field is nullable, so callers may leave any of them unset.
 */
data class CyviRioConnectionRequestBody(
    @JsonName("authorizationCode")
    val authorizationCode: String?,
    @JsonName("schema")
    val schema: String?,
    @JsonName("isFromLeading")
    val isFromLeading: Boolean?
)
