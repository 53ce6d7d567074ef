/*
 * Posts a StatusRequestBody to the relative path Status. The Completable completes on a successful
 * status and discards any response body.
 */
package ru.altavan.app.data.api.service

import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import ru.altavan.app.data.api.model.StatusRequestBody

interface BikesharingDriverLockService {

    @POST("Status")
    @Headers("TokenNeeded: password")
    fun status(@Body body: StatusRequestBody): Completable
}
