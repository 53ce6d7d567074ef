/*
 * Top-level map reply: a success flag plus nested parking and vehicle lists, with every field
 * nullable.
 */
package ru.altavan.data_transports.api.entity

data class MapFreeTransportsResponse(
    val succeeded: Boolean?,
    val entries: MapFreeEntriesResponse?
) {
    data class MapFreeEntriesResponse(
        val parkings: List<MapFreeParkingResponse>?,
        val transports: List<MapFreeTransportResponse>?
    )
}
