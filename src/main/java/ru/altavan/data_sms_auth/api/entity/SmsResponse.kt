/*
 * Gson model of the reply to an SMS code request, with code length, phone number, auto code,
 * lifetime in seconds, call and fallback flags, and a fallback order.
 */
package ru.altavan.data_sms_auth.api.entity

import com.google.gson.annotations.SerializedName

/**
 * Several Kotlin names differ from their JSON keys, such as codeLength for smsCodeLength, so
 * renaming them must keep the annotation values.
 */
data class SmsResponse(
    @SerializedName("smsCodeLength")
    val codeLength: Int?,

    @SerializedName("phoneNumber")
    val phoneNumber: String?,

    @SerializedName("smsAutoCode")
    val autoCode: String?,

    @SerializedName("signInSmsLifeTimeSec")
    val signInSmsLifeTimeSec: Long?,

    @SerializedName("isCallUIEnabled")
    val isCallUIEnabled: Boolean?,

    @SerializedName("supportsMessagingFallback")
    val isSupportMessagingFallback: Boolean?,

    @SerializedName("fallbackSequence")
    val fallbackSequence: List<String>?
)
