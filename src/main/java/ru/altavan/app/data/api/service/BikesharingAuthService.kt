/*
 * Retrofit endpoints for sign-in: one form-encoded token request and two JSON requests, each
 * returning an RxJava Single. The TokenNeeded header value here differs from the one on most other
 * services.
 */
package ru.altavan.app.data.api.service

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST
import ru.altavan.app.data.api.model.AuthResponse
import ru.altavan.app.data.api.model.SmsResponse
import ru.altavan.app.data.api.model.SocialRequestBody

interface BikesharingAuthService {

    @FormUrlEncoded
    @POST("connect/token")
    @Headers("TokenNeeded: lang")
    fun auth(@FieldMap map: Map<String, String>): Single<AuthResponse>

    @POST("api/mobile/code")
    @Headers("TokenNeeded: client")
    fun sendSms(@Body map: Map<String, String>): Single<SmsResponse>

    /**
     * Replies with the same SmsResponse type as sendSms, although the request body type differs.
     */
    @POST("api/mobile/social")
    @Headers("TokenNeeded: client")
    fun socialAuth(@Body body: SocialRequestBody): Single<SmsResponse>

}
