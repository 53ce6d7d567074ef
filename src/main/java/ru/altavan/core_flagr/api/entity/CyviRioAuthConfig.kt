package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Every field is nullable, so a key absent from the config yields null.
 */
data class CyviRioAuthConfig(
    @JsonName("mos_base_url_auth")
    val mosBaseUrlAuth: String?,
    @JsonName("mos_client_id")
    val mosClientId: String?,
    @JsonName("mos_redirect_uri")
    val mosRedirectUri: String?,
    @JsonName("mos_profile_url")
    val mosProfileUrl: String?,
    @JsonName("mos_profile_aprove_url")
    val mosProfileApproveUrl: String?,
    @JsonName("mos_scopes")
    val mosScope: String?,
    @JsonName("deeplink_uri")
    val deeplinkUri: String?
)
