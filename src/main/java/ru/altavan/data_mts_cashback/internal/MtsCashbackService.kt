/*
 * Retrofit suspend calls for cashback. A GET reads the balance, and a POST sends an
 * MtsCashbackPayRequestBody as JSON to pay. Each call returns its own response type.
 */
package ru.altavan.data_mts_cashback.internal

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

import ru.altavan.data_mts_cashback.api.entity.MtsCashbackBalanceResponse
import ru.altavan.data_mts_cashback.api.entity.MtsCashbackPayRequestBody
import ru.altavan.data_mts_cashback.api.entity.MtsCashbackPayResponse

internal interface MtsCashbackService {

    @GET("api/payment/cashback-balance")
    suspend fun getCashbackBalance(): MtsCashbackBalanceResponse

    @POST("api/payment/cashback-pay")
    suspend fun cashbackPay(@Body body: MtsCashbackPayRequestBody): MtsCashbackPayResponse
}
