package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName

/**
 * Gson maps the snake_case JSON keys onto these nullable properties, and a key missing from the
 * JSON leaves its property null. mosProfileApproveUrl reads the key spelled aprove, and mosScope
 * reads mos_scopes.
 */
data class CyviRioAuthConfig(
    @SerializedName("mos_base_url_auth")
    val mosBaseUrlAuth: String?,
    @SerializedName("mos_client_id")
    val mosClientId: String?,
    @SerializedName("mos_redirect_uri")
    val mosRedirectUri: String?,
    @SerializedName("mos_profile_url")
    val mosProfileUrl: String?,
    @SerializedName("mos_profile_aprove_url")
    val mosProfileApproveUrl: String?,
    @SerializedName("mos_scopes")
    val mosScope: String?,
    @SerializedName("deeplink_uri")
    val deeplinkUri: String?
)
