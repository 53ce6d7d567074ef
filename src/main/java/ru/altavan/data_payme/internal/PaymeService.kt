/*
 * Declares two Retrofit suspend POST calls, each sending a JSON body and returning a typed
 * response.
 */
package ru.altavan.data_payme.internal

import retrofit2.http.Body
import retrofit2.http.POST

import ru.altavan.data_payme.api.entity.PaymePaymentRequestBody
import ru.altavan.data_payme.api.entity.PaymePaymentResponse
import ru.altavan.data_payme.api.entity.PaymeStatusRequestBody
import ru.altavan.data_payme.api.entity.PaymeStatusResponse

internal interface PaymeService {

    /**
     * The path has no leading slash, so Retrofit resolves it under the base URL's own path.
     */
    @POST("api/v1/payme/create-payment-url")
    suspend fun getPaymentRedirectUrl(
        @Body body: PaymePaymentRequestBody,
    ): PaymePaymentResponse

    @POST("api/v1/payme/check-payment")
    suspend fun checkPaymentStatus(
        @Body body: PaymeStatusRequestBody,
    ): PaymeStatusResponse
}
