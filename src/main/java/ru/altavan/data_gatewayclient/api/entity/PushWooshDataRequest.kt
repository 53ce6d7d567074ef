package ru.altavan.data_gatewayclient.api.entity

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Keys come from JsonName, so renaming these properties keeps the JSON keys.
 */
data class PushWooshDataRequest(
    @JsonName("deviceId")
    val deviceId: String?,
    @JsonName("hwid")
    val hwid: String?
)
