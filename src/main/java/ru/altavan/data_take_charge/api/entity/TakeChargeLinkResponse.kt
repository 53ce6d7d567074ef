package ru.altavan.data_take_charge.api.entity

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * link is nullable, so callers must handle a response that carries no usable link.
 */
data class TakeChargeLinkResponse(
    @JsonKey("link") val link: String?
)
