/*
 * Holds four optional settings strings that Gson reads from a JSON reply.
 */
package ru.altavan.data_gatewayclient.api.entity

import com.google.gson.annotations.SerializedName

/**
 * Missing keys leave their fields null, so check each before use.
 */
data class ObdetorSettingsResponse(
    @SerializedName("url")
    val url: String?,
    @SerializedName("body")
    val body: String?,
    @SerializedName("successLink")
    val successLink: String?,
    @SerializedName("errorLink")
    val errorLink: String?
)
