package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * All fields, including both lists and retriesCount, are nullable with no defaults, so callers
 * must handle null.
 */
data class MelsaLioConfig(
    @c_2("mts_base_url_auth")
    val mtsBaseUrlAuth: String?,
    @c_2("mts_base_url_hhe")
    val mtsBaseUrlHhe: String?,
    @c_2("mts_client_id")
    val mtsClientId: String?,
    @c_2("mts_redirect_uri")
    val mtsRedirectUri: String?,
    @c_2("mts_scopes")
    val mtsScopes: List<String>?,
    @c_2("mts_error_white_list_services")
    val mtsErrorWhiteListServices: List<String>?,
    @c_2("retriesCount")
    val retriesCount: Int?,
) : FlagrConfigValue
