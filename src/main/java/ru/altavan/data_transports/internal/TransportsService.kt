/*
 * Declares Retrofit endpoints for transports: those near a point within a radius in meters, one
 * vehicle by id, and those inside a polygon given in the request body. Each call is a suspend
 * function, so it must run in a coroutine and either returns the parsed response or throws.
 */
package ru.altavan.data_transports.internal

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.altavan.data_transports.api.entity.MapFreeTransportsResponse
import ru.altavan.data_transports.api.entity.PolygonTransportsResponse
import ru.altavan.data_transports.api.entity.TransportsByPolygonRequest
import ru.altavan.data_transports.api.entity.VehicleResponse

interface TransportsService {

    /**
     * Retrofit always sends useBluetooth, and its value is false unless the caller passes true.
     */
    @GET("api/v6/transports")
    suspend fun getMapFreeTransports(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("radiusByMeters") radiusByMeters: Double,
        @Query("useBluetooth") useBluetooth: Boolean = false,
    ): MapFreeTransportsResponse

    @GET("api/v3/transports/{vehicleId}")
    suspend fun getVehicle(
        @Path("vehicleId") vehicleId: String,
    ): VehicleResponse


    @POST("api/v6/transports/polygon")
    suspend fun getTransportsByPolygon(
        @Body transportsByPolygonRequest: TransportsByPolygonRequest
    ): PolygonTransportsResponse
}
