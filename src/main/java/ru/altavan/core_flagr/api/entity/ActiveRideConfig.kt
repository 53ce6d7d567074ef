/*
 * Holds the showKilometers flag, which Gson maps from the JSON key of the same name.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class ActiveRideConfig(
    @SerializedName("showKilometers")
    val showKilometers: Boolean
) : FlagrConfigValue
