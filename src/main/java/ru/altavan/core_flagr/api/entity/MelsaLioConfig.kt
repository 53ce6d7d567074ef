/*
 * Holds the URL, client, redirect, scope and retry settings for an authorization flow. Gson reads
 * them from a flag's JSON value through the SerializedName keys.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

/**
 * No field has a default, so Gson leaves any missing key as null and callers must check each one,
 * retriesCount included.
 */
data class MelsaLioConfig(
    @SerializedName("mts_base_url_auth")
    val mtsBaseUrlAuth: String?,
    @SerializedName("mts_base_url_hhe")
    val mtsBaseUrlHhe: String?,
    @SerializedName("mts_client_id")
    val mtsClientId: String?,
    @SerializedName("mts_redirect_uri")
    val mtsRedirectUri: String?,
    @SerializedName("mts_scopes")
    val mtsScopes: List<String>?,
    @SerializedName("mts_error_white_list_services")
    val mtsErrorWhiteListServices: List<String>?,
    @SerializedName("retriesCount")
    val retriesCount: Int?,
) : FlagrConfigValue
