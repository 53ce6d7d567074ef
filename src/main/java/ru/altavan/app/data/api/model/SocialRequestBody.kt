/*
 * Sign-in request body pairing a social account's id, access token and type with phone and device
 * details; Gson writes each field under the key in its annotation.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

data class SocialRequestBody(
    @SerializedName("socialAccountId")
    val socialAccountId: String,
    @SerializedName("socialAccountAccessToken")
    val socialAccountAccessToken: String,
    @SerializedName("socialType")
    val socialType: String,
    @SerializedName("phoneNumber")
    val phoneNumber: String,
    @SerializedName("uniqueId")
    val uniqueId: String,
    @SerializedName("phoneModel")
    val phoneModel: String,
    @SerializedName("osVersion")
    val osVersion: String,
    @SerializedName("phoneModelType")
    val phoneModelType: String
)
