/*
 * Retrofit call that posts form-encoded fields to the token endpoint and returns an AuthResponse.
 */
package ru.altavan.core_network.internal.auth

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AuthService {

    @FormUrlEncoded
    @POST("api/v1/connect/token")
    suspend fun auth(@FieldMap body: Map<String, String>): AuthResponse
}
