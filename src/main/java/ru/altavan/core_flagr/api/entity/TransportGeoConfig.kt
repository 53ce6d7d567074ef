package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Both transport modes stay disabled when built without arguments.
 */
data class TransportGeoConfig(
    @c_2("isFreeTransportEnabled") val isFreeTransportEnabled: Boolean? = false,
    @c_2("isRentTransportEnabled") val isRentTransportEnabled: Boolean? = false
) : FlagrConfigValue
