package ru.altavan.data_gatewayclient.api.entity

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Every field is nullable, so a request can carry any value unset.
 */
data class PushTokenRequest(
    @JsonName("deviceUniqueId")
    val deviceUniqueId: String?,
    @JsonName("deviceToken")
    val deviceToken: String?,
    @JsonName("messagingApiType")
    val messagingApiType: String?
)
