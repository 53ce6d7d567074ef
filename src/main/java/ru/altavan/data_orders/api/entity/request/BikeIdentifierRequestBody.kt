package ru.altavan.data_orders.api.entity.request

import qe.c_2

/**
 * Both fields default to null, and their JSON keys differ in case.
 */
data class BikeIdentifierRequestBody(
    @c_2("Identifier")
    val identifier: String? = null,

    @c_2("bikeIdentifier")
    val bikeIdentifier: String? = null,
)
