/*
 * Gson maps a reply with confirmation, success and fail URLs; the property url reads the JSON key
 * confirmationUrl.
 */
package ru.altavan.data_gatewayclient.api.entity

import com.google.gson.annotations.SerializedName

data class BePaidSettingsResponse(
    @SerializedName("confirmationUrl")
    val url: String?,
    @SerializedName("successUrl")
    val successUrl: String?,
    @SerializedName("failUrl")
    val failUrl: String?
)
