package ru.altavan.data_gatewayclient.api.entity

import com.google.gson.annotations.SerializedName as JsonName

/**
 * The URL is nullable, so callers must handle it being absent.
 */
data class YookassaWebViewResponse(
    @JsonName("confirmationUrl")
    val confirmationUrl: String?
)
