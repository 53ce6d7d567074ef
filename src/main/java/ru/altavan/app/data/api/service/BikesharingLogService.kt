/*
 * Sends a review as JSON to api/Comment/evaluation. The Completable only signals success or
 * failure, and no response body is read.
 */
package ru.altavan.app.data.api.service

import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import ru.altavan.app.data.api.model.ReviewRequestBody

interface BikesharingLogService {

    @POST("api/Comment/evaluation")
    @Headers("TokenNeeded: password")
    fun postReview(@Body body: ReviewRequestBody): Completable
}
