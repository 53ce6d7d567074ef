/*
 * One suspend GET with no parameters that returns the tokens as an MtsTokensResponse.
 */
package ru.altavan.data_mts_auth.internal

import retrofit2.http.GET

import ru.altavan.data_mts_auth.api.entity.MtsTokensResponse

internal interface MtsTokenService {

    @GET("api/v1/mobile/mtsidtoken")
    suspend fun getMtsTokens(): MtsTokensResponse
}
