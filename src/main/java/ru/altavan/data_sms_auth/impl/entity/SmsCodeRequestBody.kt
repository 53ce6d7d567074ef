package ru.altavan.data_sms_auth.impl.entity

import s8.c_2

/**
 * Every field is nullable, phoneNumber included, so nothing here forces a value.
 */
data class SmsCodeRequestBody(
    @c_2("phoneNumber")
    val phoneNumber: String?,
    @c_2("phoneModel")
    val phoneModel: String?,
    @c_2("uniqueId")
    val uniqueId: String?,
    @c_2("osVersion")
    val osVersion: String?,
    @c_2("phoneCountryCode")
    val phoneCountryCode: String?,
    @c_2("hCaptchaToken")
    val hCaptchaToken: String?,
)
