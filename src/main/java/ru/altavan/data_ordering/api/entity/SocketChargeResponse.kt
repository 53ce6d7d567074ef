package ru.altavan.data_ordering.api.entity

import qe.c_2

/**
 * identifier is listed under two key names, bikeIdentifier and transportIdentifier.
 */
data class SocketChargeResponse(
    @c_2(value = "bikeIdentifier", alternate = ["transportIdentifier"]) val identifier: String,
    @c_2("charge") val charge: ChargeResponse
)
