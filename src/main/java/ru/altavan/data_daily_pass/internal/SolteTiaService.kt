/*
 * Retrofit endpoints for daily passes: listing those on offer in a city, listing the customer's
 * own, and buying one. Unlike the other services here, the interface is public. Each call suspends
 * and returns a decoded response.
 */
package ru.altavan.data_daily_pass.internal

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import ru.altavan.data_daily_pass.api.entity.request.SolteTiaBuyRequest
import ru.altavan.data_daily_pass.api.entity.response.AvailableDailyPassesResponse
import ru.altavan.data_daily_pass.api.entity.response.SolteTiaBuyResponse
import ru.altavan.data_daily_pass.api.entity.response.MyDailyPassesResponse

interface SolteTiaService {
    @GET("api/v1/dailyPass/available")
    suspend fun getAvailableDailyPasses(
        @Query("cityId") cityId: String
    ): AvailableDailyPassesResponse

    @GET("api/v1/CustomerDailyPass/my")
    suspend fun getMyDailyPasses(): MyDailyPassesResponse

    /**
     * The purchase details travel as a serialized request body, not as query parameters, and the
     * reply is decoded into a buy response.
     */
    @POST("api/v1/CustomerDailyPass/buy")
    suspend fun buySolteTia(
        @Body body: SolteTiaBuyRequest
    ): SolteTiaBuyResponse
}
