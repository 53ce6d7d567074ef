package ru.altavan.data_gatewayclient.api.entity

import com.google.gson.annotations.SerializedName

/**
 * Keys come from SerializedName, so renaming these properties keeps the JSON keys.
 */
data class PushWooshDataRequest(
    @SerializedName("deviceId")
    val deviceId: String?,
    @SerializedName("hwid")
    val hwid: String?
)
