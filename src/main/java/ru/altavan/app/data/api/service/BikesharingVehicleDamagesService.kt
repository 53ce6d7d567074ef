/*
 * Retrofit endpoints for support requests, declared as suspend functions so callers run them from
 * coroutines rather than through Rx.
 */
package ru.altavan.app.data.api.service

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import ru.altavan.app.data.api.model.UserAppeal
import ru.altavan.app.data.api.model.UserComment
import ru.altavan.app.data.api.model.UserEntries

/** The user's support requests: list, one by number, a reply, closing. */
interface BikesharingVehicleDamagesService {
    /**
     * Each call carries the header TokenNeeded: password. This one returns only summaries;
     * attachments and messages come from getUserHandlingById.
     */
    @Headers("TokenNeeded: password")
    @GET("api/v1/userhandling")
    suspend fun getUserHandling(): List<UserEntries>

    /**
     * The number fills the path segment, and the answer is the full UserAppeal with its photos,
     * audio and posts.
     */
    @Headers("TokenNeeded: password")
    @GET("api/v1/userhandling/{number}")
    suspend fun getUserHandlingById(@Path("number") number: Long): UserAppeal

    /**
     * The gateway answers the reply with a boolean.
     */
    @Headers("TokenNeeded: password")
    @POST("api/v1/userhandling/{number}/comment")
    suspend fun sendComment(@Path("number") number: Int, @Body comment: UserComment): Boolean

    /**
     * Closing sends no body and gets back a boolean.
     */
    @Headers("TokenNeeded: password")
    @POST("api/v1/userhandling/{number}/close")
    suspend fun closeAppeal(@Path("number") number: Int): Boolean
}
