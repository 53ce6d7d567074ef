/*
 * Gson-mapped request body that pairs an authorization code with a phone number, a unique id and
 * device model and OS details; every field is nullable.
 */
package ru.altavan.data_mts_auth.api.entity

import com.google.gson.annotations.SerializedName

data class MelsaLioRequestBody(
    @SerializedName("authorizationCode") val authorizationCode: String?,
    @SerializedName("phoneNumber") val phoneNumber: String?,
    @SerializedName("uniqueId") val uniqueId: String?,
    @SerializedName("phoneModel") val phoneModel: String?,
    @SerializedName("osVersion") val osVersion: String?,
    @SerializedName("phoneModelType") val phoneModelType: String?
)
