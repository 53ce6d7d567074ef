package ru.altavan.data_gatewayclient.api.entity

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Every field is nullable, so any location part may be absent.
 */
data class GeolocationResponse(
    @JsonName("countryCode")
    val countryCode: String?,
    @JsonName("cityName")
    val cityName: String?,
    @JsonName("cityNameEng")
    val cityNameEng: String?,
    @JsonName("placeCode")
    val placeCode: String?
)
