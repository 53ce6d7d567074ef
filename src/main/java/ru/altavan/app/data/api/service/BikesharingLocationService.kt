/*
 * Fetches the city list with one authorised GET and emits it once as a Single.
 */
package ru.altavan.app.data.api.service

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Headers
import ru.altavan.app.data.api.model.CityResponse

interface BikesharingLocationService {

    @GET("api/Cities")
    @Headers("TokenNeeded: password")
    fun getCities(): Single<CityResponse>
}
