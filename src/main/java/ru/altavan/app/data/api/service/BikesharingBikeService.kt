/*
 * One authorised GET of api/Models, emitting a single BikeModelEntriesResponse or an error.
 */
package ru.altavan.app.data.api.service

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Headers
import ru.altavan.app.data.api.model.BikeModelEntriesResponse

interface BikesharingBikeService {

    @GET("api/Models")
    @Headers("TokenNeeded: password")
    fun getBikeModel(): Single<BikeModelEntriesResponse>
}
