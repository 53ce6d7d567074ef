package ru.altavan.data_gatewayclient.api.entity

import s8.c_2

/**
 * Property url is tagged "confirmationUrl", while the other two tags match their property names.
 */
data class BePaidSettingsResponse(
    @c_2("confirmationUrl")
    val url: String?,
    @c_2("successUrl")
    val successUrl: String?,
    @c_2("failUrl")
    val failUrl: String?
)
