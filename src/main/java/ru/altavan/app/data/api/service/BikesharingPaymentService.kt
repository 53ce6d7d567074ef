/*
 * Retrofit API for wallet operations: bonus packets and purchases, debt, saved cards, deposits,
 * card binding and post3ds, end-of-order rules, paginated transactions with receipts, promo codes
 * and zones. Every call sends the same TokenNeeded header value. Calls that need no reply return
 * Completable. The rest emit one parsed model through Single and error on failure.
 */
package ru.altavan.app.data.api.service

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import ru.altavan.app.data.api.model.BindCardResponse
import ru.altavan.app.data.api.model.BonusPurchaseRequestBody
import ru.altavan.app.data.api.model.BonusesPacketsResponse
import ru.altavan.app.data.api.model.BonusesProfileResponse
import ru.altavan.app.data.api.model.CardBodyRequest
import ru.altavan.app.data.api.model.CardEntriesResponse
import ru.altavan.app.data.api.model.CardRequestBody
import ru.altavan.app.data.api.model.DeptRequestBody
import ru.altavan.app.data.api.model.PackagesResponse
import ru.altavan.app.data.api.model.PaymentZoneEntriesResponse
import ru.altavan.app.data.api.model.Post3DsBody
import ru.altavan.app.data.api.model.RuleEndOrderResponse
import ru.altavan.app.data.api.model.TransactionReceipt
import ru.altavan.app.data.api.model.TransactionsPageResponse
import ru.altavan.app.data.api.model.wallet.promocode.PromoCodeRequestBody
import ru.altavan.app.data.api.model.wallet.promocode.PromoPaymentResponse

interface BikesharingPaymentService {

    @GET("api/Bonuses/packets")
    @Headers("TokenNeeded: password")
    fun getBonusesPackets(): Single<BonusesPacketsResponse>

    @GET("api/Cards")
    @Headers("TokenNeeded: password")
    fun getCards(): Single<CardEntriesResponse>

    /**
     * Reads the same api/Profile resource as the profile service, but parses it into
     * BonusesProfileResponse.
     */
    @GET("api/Profile")
    @Headers("TokenNeeded: password")
    fun getProfile(): Single<BonusesProfileResponse>

    /**
     * Completable means success is just a 2xx status, and any reply body is ignored.
     */
    @POST("api/Bonuses/purchase")
    @Headers("TokenNeeded: password")
    fun doPurchase(@Body body: BonusPurchaseRequestBody): Completable

    @POST("api/Bonuses/debt")
    @Headers("TokenNeeded: password")
    fun postDebt(@Body body: DeptRequestBody): Completable

    /**
     * The id fills the {id} path segment rather than going in a body. PUT is used here, unlike the
     * POSTs elsewhere.
     */
    @PUT("api/Cards/{id}/default")
    @Headers("TokenNeeded: password")
    fun setDefaultCard(@Path("id") id: String): Completable

    /**
     * Unlike setDefaultCard, this path nests the id under api/Cards/cards.
     */
    @DELETE("api/Cards/cards/{id}")
    @Headers("TokenNeeded: password")
    fun deleteCard(@Path("id") id: String): Completable

    /**
     * Both the deposit charge and bindCard reply with BindCardResponse.
     */
    @POST("api/deposit/charge")
    @Headers("TokenNeeded: password")
    fun putOnDeposit(@Body body: CardBodyRequest): Single<BindCardResponse>

    @POST("api/Cloudpayments/post3ds")
    @Headers("TokenNeeded: password")
    fun post3ds(@Body body: Post3DsBody): Completable

    @POST("api/Cloudpayments/card")
    @Headers("TokenNeeded: password")
    fun bindCard(@Body body: CardRequestBody): Single<BindCardResponse>

    @GET("api/Deposit/packages")
    @Headers("TokenNeeded: password")
    fun getDepositPackages(): Single<PackagesResponse>

    @GET("api/RuleEndOrder")
    @Headers("TokenNeeded: password")
    fun getRuleEndOrder(): Single<RuleEndOrderResponse>

    /**
     * transactionId fills the {id} segment, and the reply is one TransactionReceipt.
     */
    @GET("api/Transactions/my/receipt/{id}")
    @Headers("TokenNeeded: password")
    fun getTransactionReceipt(@Path("id") transactionId: String): Single<TransactionReceipt>

    /**
     * Kotlin defaults fill any omitted argument. A bare call sends cPage=1, iOnPage=10, filter=All
     * and transaction=StartDateTimeUtc:desc. A call with cPage = 3 and iOnPage = 20 changes only
     * those two values and keeps the filter and sort defaults.
     */
    @GET("api/Transactions/my")
    @Headers("TokenNeeded: password")
    fun getTransactions(
        @Query("cPage") cPage: Int = 1,
        @Query("iOnPage") iOnPage: Int = 10,
        @Query("filter") transactionFilterType: TransactionFilterType = TransactionFilterType.All,
        @Query("transaction") transaction: String = "StartDateTimeUtc:desc"
    ): Single<TransactionsPageResponse>

    /**
     * Posts to a lower-case api/profile path even though it lives in this service, and parses a
     * PromoPaymentResponse.
     */
    @POST("api/profile/promocode")
    @Headers("TokenNeeded: password")
    fun activatePromoCodeFromPayment(@Body body: PromoCodeRequestBody): Single<PromoPaymentResponse>

    @GET("api/zones")
    @Headers("TokenNeeded: password")
    fun getZones(): Single<PaymentZoneEntriesResponse>

    /**
     * Values for the filter query parameter. Retrofit sends an enum through toString, which here
     * is the constant's name, so renaming a constant changes the request.
     */
    enum class TransactionFilterType {
        All,
        Bonus,
        Card
    }
}
