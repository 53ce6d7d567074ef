/*
 * Declares a Retrofit call that sends a phone number as a query parameter and suspends until the
 * redirect response is parsed.
 */
package ru.altavan.api_meldetor.internal

import retrofit2.http.GET
import retrofit2.http.Query
import ru.altavan.api_meldetor.api.entity.PaymentRedirectResponse

internal interface MeldetorService {

    /**
     * The path is relative, so it resolves against the base URL the Retrofit instance is built
     * with.
     */
    @GET("api/Payment/redirect")
    suspend fun getPaymentRedirectUrl(
        @Query("phoneNumber") phoneNumber: String,
    ): PaymentRedirectResponse
}
