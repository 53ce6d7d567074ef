package ru.altavan.data_transport.api.entity

import s8.c_2

/**
 * entries is nullable, so callers must handle null separately from an empty list.
 */
data class BikeModelEntriesResponse(
    @c_2("entries")
    val entries: List<VehicleModel>?
)
