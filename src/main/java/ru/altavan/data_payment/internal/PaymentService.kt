/*
 * Declares Retrofit suspend calls for binding cards, the bonuses profile, paged payment
 * operations, 3-D Secure posting and debt repayment. Every path starts with a slash, so Retrofit
 * resolves it from the host root, not from the base URL's path.
 */
package ru.altavan.data_payment.internal

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import ru.altavan.data_payment.api.entity.BindCardResponse
import ru.altavan.data_payment.api.entity.BindYookassaCardResponse
import ru.altavan.data_payment.api.entity.BonusesProfileResponse
import ru.altavan.data_payment.api.entity.CardRequestBody
import ru.altavan.data_payment.api.entity.CloudpaymentsApsRequestBody
import ru.altavan.data_payment.api.entity.CloudpaymentsApsResponse
import ru.altavan.data_payment.api.entity.PaymentOperationsPageResponse
import ru.altavan.data_payment.api.entity.Post3DsBody
import ru.altavan.data_payment.api.entity.YookassaTokenBody

internal interface PaymentService {

    @POST("/gatewayclient/api/v1/cloudpayments/card")
    suspend fun bindCard(
        @Body body: CardRequestBody,
    ): BindCardResponse

    @POST("/gatewayclient/api/v1/yookassa/addcard")
    suspend fun bindYookassaCard(
        @Body body: YookassaTokenBody,
    ): BindYookassaCardResponse

    @GET("/gatewayclient/api/v2/payment/profile")
    suspend fun getBonusesProfile(
    ): BonusesProfileResponse

    @POST("/gatewayclient/api/v1/cloudpayments/addcard/aps")
    suspend fun getCloudpaymentsAps(
        @Body body: CloudpaymentsApsRequestBody,
    ): CloudpaymentsApsResponse

    /**
     * Retrofit leaves out a null order or operationCategories. It sends one operationCategories
     * parameter per list element, so two categories give two repeated keys.
     */
    @GET("/gatewayclient/api/v2/payment/operations")
    suspend fun getPaymentOperations(
        @Query("cPage") cPage: Int,
        @Query("iOnPage") iOnPage: Int,
        @Query("order") order: String?,
        @Query("operationCategories") operationCategories: List<String>?,
    ): PaymentOperationsPageResponse


    /**
     * Returns Unit, so the caller sees only completion or a thrown error.
     */
    @POST("/gatewayclient/api/v1/cloudpayments/post3ds")
    suspend fun post3ds(@Body body: Post3DsBody)

    /**
     * Takes no arguments and declares no body parameter for the POST.
     */
    @POST("/gatewayclient/api/v1/profile/repaydebt")
    suspend fun repayDebt(
    )
}
