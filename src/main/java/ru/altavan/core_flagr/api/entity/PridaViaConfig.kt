package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Every field is nullable and has no default, so callers must handle each one being null.
 */
data class PridaViaConfig(
    @c_2("mos_base_url_auth")
    val mosBaseUrlAuth: String?,
    @c_2("mos_client_id")
    val mosClientId: String?,
    @c_2("mos_redirect_uri")
    val mosRedirectUri: String?,
    @c_2("mos_profile_url")
    val mosProfileUrl: String?,
    @c_2("mos_profile_aprove_url")
    val mosProfileApproveUrl: String?,
    @c_2("mos_scopes")
    val mosScope: String?,
    @c_2("deeplink_uri")
    val deeplinkUri: String?
) : FlagrConfigValue
