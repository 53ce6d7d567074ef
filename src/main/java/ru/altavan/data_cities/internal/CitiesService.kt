/*
 * Retrofit endpoints for the city list and for finding the city at a coordinate pair; every call
 * suspends and returns a decoded response.
 */
package ru.altavan.data_cities.internal

import retrofit2.http.GET
import retrofit2.http.Query

import ru.altavan.data_cities.api.entity.response.CitiesResponse
import ru.altavan.data_cities.api.entity.response.CityByCoordinatesResponse

internal interface CitiesService {

    /**
     * The path fixes two availableCityTypes values, and both are sent; Retrofit leaves out the
     * ordered parameter when it is null.
     */
    @GET("api/v1/cities?availableCityTypes=available&availableCityTypes=frozen")
    suspend fun getCities(@Query("ordered") ordered: Boolean?): CitiesResponse

    @GET("api/v1/cities/by_coordinates")
    suspend fun getCityByCoordinates(
        @Query("lat") lat: Double,
        @Query("lng") lng: Double,
    ): CityByCoordinatesResponse
}
