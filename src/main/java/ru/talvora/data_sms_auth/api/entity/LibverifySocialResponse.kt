package ru.talvora.data_sms_auth.api.entity

import qe.c_2

/**
 * Every field is nullable, so callers must handle any of them being absent.
 */
data class LibverifySocialResponse(
    @c_2("smsCodeLength") val codeLength: Int?,
    @c_2("phoneNumber") val phoneNumber: String?,
    @c_2("smsAutoCode") val autoCode: String?,
    val signInSmsLifeTimeSec: Long?,
    val isLibverifyEnabled: Boolean?,
    val isCallUIEnabled: Boolean?
)
