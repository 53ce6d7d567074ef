/*
 * Declares Retrofit suspend endpoints for zone data: rent zones found by city, by coordinates or
 * by use zone, general zones inside a rent zone, and details of a low-speed zone, a general zone
 * or a parking by id. Three lookups return the same RentZonesResponse, so callers can treat rent
 * zones alike whichever way they were found.
 */
package ru.altavan.data_zones.internal

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import ru.altavan.data_zones.api.entity.GeneralZoneDetailsResponse
import ru.altavan.data_zones.api.entity.GeneralZonesResponse
import ru.altavan.data_zones.api.entity.LowSpeedZoneDetailsResponse
import ru.altavan.data_zones.api.entity.ParkingResponse
import ru.altavan.data_zones.api.entity.RentZonesResponse
import ru.altavan.data_zones.api.entity.UseZonesResponse

interface ZonesService {

    @GET("api/v3/zones/rent")
    suspend fun getRentZonesByCityId(
        @Query("cityId") useZoneId: String
    ): RentZonesResponse

    @GET("api/v5/zones/general")
    suspend fun getGeneralZones(@Query("rentZoneId") rentZoneId: String): GeneralZonesResponse

    @GET("api/v3/zones/lowspeed/{id}")
    suspend fun getLowSpeedZoneDetails(@Path("id") id: String): LowSpeedZoneDetailsResponse

    @GET("api/v2/zones/rentzones")
    suspend fun getRentZonesByCoordinates(
        @Query("lat") lng: Double,
        @Query("lng") lat: Double
    ): RentZonesResponse

    /**
     * The query string is fixed in the path and repeats availableCityTypes to send both available
     * and frozen, so this call takes no arguments.
     */
    @GET("api/v3/zones/uses?availableCityTypes=available&availableCityTypes=frozen")
    suspend fun getUseZones(): UseZonesResponse

    @GET("api/v1/parkings/{id}")
    suspend fun getParkingById(
        @Path("id") id: String
    ): ParkingResponse

    @GET("api/v2/zones/general/{id}")
    suspend fun getGeneralZoneDetails(
        @Path("id") id: String
    ): GeneralZoneDetailsResponse

    @GET("api/v2/zones/rentzonesbyuse")
    suspend fun getRentZonesByUseZoneId(
        @Query("useZoneId") useZoneId: String
    ): RentZonesResponse
}
