/*
 * Gson maps the three nullable identifiers, for the device, the app store and AppsFlyer, to the
 * JSON keys shown.
 */
package ru.altavan.data_gatewayclient.api.entity

import com.google.gson.annotations.SerializedName

data class AppsFlyerDataRequest(
    @SerializedName("deviceId")
    val deviceId: String?,
    @SerializedName("appStore")
    val appStore: String?,
    @SerializedName("appsFlyerId")
    val appsFlyerId: String?
)
