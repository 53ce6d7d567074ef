/*
 * Holds a polygon query result: the property entries reads the JSON key transports, next to a
 * nullable list of error strings.
 */
package ru.altavan.data_transport.api.entity

import com.google.gson.annotations.SerializedName

data class PolygonTransportsResponse(
    @SerializedName("transports")
    val entries: List<PolygonTransportResponse>?,

    @SerializedName("errors")
    val errors: List<String>?,
)
