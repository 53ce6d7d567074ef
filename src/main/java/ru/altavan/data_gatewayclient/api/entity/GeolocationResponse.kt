/*
 * Holds a reply whose four nullable strings Gson fills from JSON by key.
 */
package ru.altavan.data_gatewayclient.api.entity

import com.google.gson.annotations.SerializedName

/**
 * Any key absent from the JSON leaves its field null.
 */
data class GeolocationResponse(
    @SerializedName("countryCode")
    val countryCode: String?,
    @SerializedName("cityName")
    val cityName: String?,
    @SerializedName("cityNameEng")
    val cityNameEng: String?,
    @SerializedName("placeCode")
    val placeCode: String?
)
