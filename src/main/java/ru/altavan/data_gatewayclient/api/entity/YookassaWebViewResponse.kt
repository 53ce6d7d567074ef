package ru.altavan.data_gatewayclient.api.entity

import json.JsonName

/**
 * The URL is nullable, so callers must handle it being absent.
 */
data class YookassaWebViewResponse(
    @JsonName("confirmationUrl")
    val confirmationUrl: String?
)
