package ru.altavan.core_datastore.api.entity

/**
 * Where the user is by the geolocation service: the place code the backend keys its offers and
 * referral programmes on, the country and the city names.
 */
data class GeoLocation(
    val placeCode: String? = null,
    val countryCode: String? = null,
    val cityName: String? = null,
    val cityNameEng: String? = null,
)
