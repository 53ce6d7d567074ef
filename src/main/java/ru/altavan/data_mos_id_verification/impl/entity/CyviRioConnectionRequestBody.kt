package ru.altavan.data_mos_id_verification.impl.entity

import s8.c_2

/**
 * All three fields are nullable, so callers must handle each being absent.
 */
data class CyviRioConnectionRequestBody(
    @c_2("authorizationCode") val authorizationCode: String?,
    @c_2("schema") val schema: String?,
    @c_2("isFromLeading") val isFromLeading: Boolean?,
)
