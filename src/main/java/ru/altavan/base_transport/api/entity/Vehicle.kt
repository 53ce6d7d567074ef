package ru.altavan.base_transport.api.entity

/**
 * A transport together with its model; the model is null when the models list does not hold it.
 */
data class Vehicle(
    val transport: Transport,
    val model: TransportModel?,
)
