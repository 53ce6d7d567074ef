package ru.altavan.data_transport.api.entity

import qe.c_2

/**
 * Both fields are nullable, so callers must check each before use.
 */
data class FreeScootersResponseModel(
    @c_2("succeeded")
    val succeeded: Boolean?,
    @c_2("entries")
    val scooters: List<VehicleResponse>?
)
