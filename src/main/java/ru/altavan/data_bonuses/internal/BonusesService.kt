/*
 * Declares Retrofit endpoints for bonus packets: one GET lists the packets, and three POSTs buy
 * one with a request body. Because every method is suspend, Retrofit runs the call inside a
 * coroutine and throws HttpException on a non-2xx response.
 */
package ru.altavan.data_bonuses.internal

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

import ru.altavan.data_bonuses.api.entity.BonusPurchaseApsRequestBody
import ru.altavan.data_bonuses.api.entity.BonusPurchaseRequestBody
import ru.altavan.data_bonuses.api.entity.BonusesPurchaseApsResponse
import ru.altavan.data_bonuses.api.entity.BonusesPurchaseResponse
import ru.altavan.data_bonuses.api.entity.BonusesResponse

internal interface BonusesService {

    @GET("api/v1/bonuses/packets")
    suspend fun getBonuses(): BonusesResponse

    /**
     * This call sits under the yookassa path, not under bonuses, and takes its own request and
     * response types.
     */
    @POST("api/v1/yookassa/topup_by_aps")
    suspend fun purchaseBonusAps(@Body body: BonusPurchaseApsRequestBody): BonusesPurchaseApsResponse

    /**
     * Returns Unit, so any response body is discarded and only success or an exception reaches the
     * caller.
     */
    @POST("api/v1/bonuses/purchase")
    suspend fun purchaseBonus(@Body body: BonusPurchaseRequestBody)

    /**
     * Takes the same request body as purchaseBonus but returns a parsed BonusesPurchaseResponse.
     */
    @POST("api/v2/bonuses/purchase")
    suspend fun purchaseBonusV2(@Body body: BonusPurchaseRequestBody): BonusesPurchaseResponse
}
