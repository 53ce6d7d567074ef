/*
 * Gson-mapped response whose annotated fields read keys smsCodeLength, phoneNumber and
 * smsAutoCode; every field is nullable, so absent keys stay null.
 */
package ru.talvora.data_sms_auth.api.entity

import com.google.gson.annotations.SerializedName

data class LibverifySocialResponse(
    @SerializedName("smsCodeLength") val codeLength: Int?,
    @SerializedName("phoneNumber") val phoneNumber: String?,
    @SerializedName("smsAutoCode") val autoCode: String?,
    val signInSmsLifeTimeSec: Long?,
    val isLibverifyEnabled: Boolean?,
    val isCallUIEnabled: Boolean?
)
