package ru.altavan.data_mts_auth.api.entity

import s8.c_2

/**
 * The properties add an mts prefix that the c_2 keys idToken and accessToken lack.
 */
data class MtsTokensResponse(
    @c_2("idToken") val mtsIdToken:String?,
    @c_2("accessToken") val mtsAccessToken: String?,
)
