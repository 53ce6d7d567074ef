package ru.altavan.data_sms_auth.api.entity

import s8.c_2

/**
 * Every field is nullable, including fallbackSequence; codeLength and isSupportMessagingFallback
 * differ from their annotation strings.
 */
data class SmsResponse(
    @c_2("smsCodeLength")
    val codeLength: Int?,

    @c_2("phoneNumber")
    val phoneNumber: String?,

    @c_2("smsAutoCode")
    val autoCode: String?,

    @c_2("signInSmsLifeTimeSec")
    val signInSmsLifeTimeSec: Long?,

    @c_2("isCallUIEnabled")
    val isCallUIEnabled: Boolean?,

    @c_2("supportsMessagingFallback")
    val isSupportMessagingFallback: Boolean?,

    @c_2("fallbackSequence")
    val fallbackSequence: List<String>?
)
