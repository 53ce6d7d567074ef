package ru.altavan.data_transport.api.entity

import s8.c_2

/**
 * Both fields are nullable, and value may hold several strings for one key.
 */
data class ErrorVehicle(
    @c_2("key")
    val key: String?,
    @c_2("value")
    val value: List<String>?
)
