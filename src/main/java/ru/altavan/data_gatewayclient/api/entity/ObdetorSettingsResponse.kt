package ru.altavan.data_gatewayclient.api.entity

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Every field is nullable, so callers must check each before use.
 */
data class ObdetorSettingsResponse(
    @JsonName("url")
    val url: String?,
    @JsonName("body")
    val body: String?,
    @JsonName("successLink")
    val successLink: String?,
    @JsonName("errorLink")
    val errorLink: String?
)
