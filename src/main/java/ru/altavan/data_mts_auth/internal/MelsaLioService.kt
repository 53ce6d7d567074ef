/*
 * Retrofit suspend calls for two POST endpoints: socialAuth sends a JSON body and returns a
 * SocialResponse.
 */
package ru.altavan.data_mts_auth.internal

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import ru.altavan.data_mts_auth.api.entity.AuthResponse
import ru.altavan.data_mts_auth.api.entity.MelsaLioRequestBody
import ru.altavan.data_mts_auth.api.entity.SocialResponse

internal interface MelsaLioService {

    @POST("api/v1/mobile/mtsid")
    suspend fun socialAuth(@Body body: MelsaLioRequestBody): SocialResponse

    /**
     * FieldMap needs FormUrlEncoded: each map entry becomes one form field of the token request.
     */
    @FormUrlEncoded
    @POST("api/v1/connect/token")
    suspend fun auth(@FieldMap payload: Map<String, String>): AuthResponse
}
