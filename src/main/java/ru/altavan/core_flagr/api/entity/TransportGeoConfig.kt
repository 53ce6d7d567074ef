/*
 * Flags whether free and rental transport are enabled, read from camelCase JSON keys.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

/**
 * Both values default to false, so Kotlin also generates a no-argument constructor.
 */
data class TransportGeoConfig(
    @SerializedName("isFreeTransportEnabled") val isFreeTransportEnabled: Boolean? = false,
    @SerializedName("isRentTransportEnabled") val isRentTransportEnabled: Boolean? = false
) : FlagrConfigValue
