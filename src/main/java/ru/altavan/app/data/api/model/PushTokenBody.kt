/*
 * Gson body pairing a device identifier with its push token under fixed JSON keys.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

data class PushTokenBody(
    @SerializedName("deviceUniqueId") val deviceUniqueId: String,
    @SerializedName("deviceToken")    val deviceToken: String,
)
