/*
 * Gson model of the map_parking_level config that MapInteractorImpl reads.
 */
package ru.altavan.app.ui.main.map.domain

import com.google.gson.annotations.SerializedName

data class MapParkingLevel(
    @SerializedName("map_parking_level")
    val parkingLevel: Int
)
