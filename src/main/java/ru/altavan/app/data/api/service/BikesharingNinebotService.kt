/*
 * Two authorised POSTs, Hash and Status. Each sends a request model and emits its parsed reply
 * once.
 */
package ru.altavan.app.data.api.service

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import ru.altavan.app.data.api.model.HashNinebotBodyRequest
import ru.altavan.app.data.api.model.NinebotInfoResponse
import ru.altavan.app.data.api.model.NinebotStatusRequest
import ru.altavan.app.data.api.model.NinebotStatusResponse

interface BikesharingNinebotService {

    /**
     * The path has no leading slash, so Retrofit appends it to the base URL's own path instead of
     * replacing it.
     */
    @POST("Hash")
    @Headers("TokenNeeded: password")
    fun sendHash(@Body hashBodyRequest: HashNinebotBodyRequest): Single<NinebotInfoResponse>

    @POST("Status")
    @Headers("TokenNeeded: password")
    fun sendStatus(@Body ninebotStatus: NinebotStatusRequest): Single<NinebotStatusResponse>
}
