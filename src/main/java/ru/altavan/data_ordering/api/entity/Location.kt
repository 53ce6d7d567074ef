/*
 * Gson-mapped longitude and latitude pair, with longitude first in the constructor.
 */
package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName

data class Location(
        @SerializedName("locationLng")
        val locationLng: Double,

        @SerializedName("locationLat")
        val locationLat: Double)
