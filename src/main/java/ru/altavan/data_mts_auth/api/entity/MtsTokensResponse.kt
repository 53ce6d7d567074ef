package ru.altavan.data_mts_auth.api.entity

import com.google.gson.annotations.SerializedName

/**
 * The properties add an mts prefix that the SerializedName keys idToken and accessToken lack.
 */
data class MtsTokensResponse(
    @SerializedName("idToken") val mtsIdToken:String?,
    @SerializedName("accessToken") val mtsAccessToken: String?,
)
