package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * @param signInSmsLifeTimeSec время ограниченного действия смс кода. По умолчанию 60 сек.
 * @param isLibverifyEnabled признак использования сервиса smsLibverify для авторизации.
 * @param isCallUIEnabled признак использования голосового звонка для авторизации. По умолчанию false
 */
data class SmsResponse(
    @SerializedName("smsCodeLength")
    val codeLength: Int,
    @SerializedName("phoneNumber")
    val phoneNumber: String? = null,
    @SerializedName("smsAutoCode")
    val autoCode: String? = null,
    val signInSmsLifeTimeSec: Long? = 60,
    val isLibverifyEnabled: Boolean? = true,
    val isCallUIEnabled: Boolean? = false
)
