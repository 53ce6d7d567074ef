/*
 * Gson entity holding the "link" field, which may be null.
 */
package ru.altavan.data_take_charge.api.entity

import com.google.gson.annotations.SerializedName

data class TakeChargeLinkResponse(
    @SerializedName("link") val link: String?
)
