/*
 * Authentication endpoints: a token exchange sent as a form post, and a social-account login sent
 * as a serialized body.
 */
package ru.altavan.data_libverify_auth.internal

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import ru.talvora.data_sms_auth.api.entity.LibverifySocialResponse
import ru.altavan.data_libverify_auth.internal.entity.AuthResponse
import ru.altavan.data_libverify_auth.internal.entity.SocialRequestBody

internal interface LibverifyAuthService {
    /**
     * Each map entry becomes a form field. The caller must supply the full parameter set, since
     * none is fixed here.
     */
    @FormUrlEncoded
    @POST("api/v1/connect/token")
    suspend fun auth(
        @FieldMap map: Map<String, String>,
    ): AuthResponse

    @POST("api/v2/mobile/social")
    suspend fun socialAuth(
        @Body body: SocialRequestBody,
    ): LibverifySocialResponse
}
