/*
 * Wraps a polygon reply: the transports under the key transports, plus error strings.
 */
package ru.altavan.data_transports.api.entity

import com.google.gson.annotations.SerializedName

data class PolygonTransportsResponse(
    @SerializedName("transports")
    val entries: List<PolygonTransportResponse>?,
    @SerializedName("errors")
    val errors: List<String>?
)
