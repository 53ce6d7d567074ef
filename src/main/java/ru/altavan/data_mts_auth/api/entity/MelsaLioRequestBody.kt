package ru.altavan.data_mts_auth.api.entity

import s8.c_2

/**
 * All six fields are nullable, so this type itself requires none of them.
 */
data class MelsaLioRequestBody(
    @c_2("authorizationCode") val authorizationCode: String?,
    @c_2("phoneNumber") val phoneNumber: String?,
    @c_2("uniqueId") val uniqueId: String?,
    @c_2("phoneModel") val phoneModel: String?,
    @c_2("osVersion") val osVersion: String?,
    @c_2("phoneModelType") val phoneModelType: String?
)
