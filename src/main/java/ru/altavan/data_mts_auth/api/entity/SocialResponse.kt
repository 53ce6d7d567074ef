package ru.altavan.data_mts_auth.api.entity

import s8.c_2

/**
 * The property autoCode is tagged with the key "smsAutoCode", not "autoCode".
 */
data class SocialResponse(
    @c_2("phoneNumber") val phoneNumber: String?,
    @c_2("smsAutoCode") val autoCode: String?
)
