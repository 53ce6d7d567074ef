/*
 * Wraps a map query result for Gson: a success flag plus entries that hold separate parking and
 * transport lists, any of which may be null.
 */
package ru.altavan.data_transport.api.entity

import com.google.gson.annotations.SerializedName

data class MapFreeTransportsResponse(
    @SerializedName("succeeded")
    val succeeded: Boolean?,

    @SerializedName("entries")
    val entries: MapFreeEntriesResponse?,
) {

    data class MapFreeEntriesResponse(
        @SerializedName("parkings")
        val parkings: List<MapFreeParkingResponse>?,

        @SerializedName("transports")
        val transports: List<MapFreeTransportResponse>?,
    )
}
