/*
 * Availability enum that Gson reads from the JSON string given in each constant's SerializedName.
 */
package ru.altavan.data_zones.api.entity

import com.google.gson.annotations.SerializedName

enum class State {
    @SerializedName("Available") Available,
    @SerializedName("AvailableViaBluetooth") AvailableViaBluetooth,
    @SerializedName("Unavailable") Unavailable
}
