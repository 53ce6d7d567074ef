/*
 * Retrofit contract that posts the given field pairs form-encoded to the token endpoint, parses an
 * AuthResponse and tags the request with TokenNeeded lang.
 */
package ru.altavan.app.data.api.service

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

import ru.altavan.app.data.api.model.AuthResponse

interface AuthService {
    @FormUrlEncoded
    @Headers("TokenNeeded: lang")
    @POST("api/v1/connect/token")
    suspend fun auth(@FieldMap map: Map<String, String>): AuthResponse
}
