/*
 * Gson body for an SMS code request: phone number, device details, country code and hCaptcha
 * token, all nullable, each serialized under its own property name.
 */
package ru.altavan.data_sms_auth.impl.entity

import com.google.gson.annotations.SerializedName

data class SmsCodeRequestBody(
    @SerializedName("phoneNumber")
    val phoneNumber: String?,
    @SerializedName("phoneModel")
    val phoneModel: String?,
    @SerializedName("uniqueId")
    val uniqueId: String?,
    @SerializedName("osVersion")
    val osVersion: String?,
    @SerializedName("phoneCountryCode")
    val phoneCountryCode: String?,
    @SerializedName("hCaptchaToken")
    val hCaptchaToken: String?,
)
