/*
 * Request body that Gson writes to JSON under these keys.
 */
package ru.altavan.data_gatewayclient.api.entity

import com.google.gson.annotations.SerializedName

/**
 * By default Gson drops null fields from the output.
 */
data class PushTokenRequest(
    @SerializedName("deviceUniqueId")
    val deviceUniqueId: String?,
    @SerializedName("deviceToken")
    val deviceToken: String?,
    @SerializedName("messagingApiType")
    val messagingApiType: String?
)
