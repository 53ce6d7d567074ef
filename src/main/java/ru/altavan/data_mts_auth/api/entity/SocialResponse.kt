/*
 * Gson-mapped response where the property autoCode is read from the smsAutoCode key.
 */
package ru.altavan.data_mts_auth.api.entity

import com.google.gson.annotations.SerializedName

data class SocialResponse(
    @SerializedName("phoneNumber") val phoneNumber: String?,
    @SerializedName("smsAutoCode") val autoCode: String?
)
