/*
 * Declares the Retrofit interface the SDK core uses to call its payment API. Retrofit builds an
 * implementation from these annotations, and each method turns its arguments into one HTTP
 * request. Each method returns an RxJava Single or Observable that sends the request when
 * subscribed. All paths but one are relative to the configured base URL under v1.11. Most calls
 * identify the session by a Session-Id header the caller supplies, while the refill init, e-wallet
 * and card registration calls send only a body. Being internal, the interface is visible only
 * inside its module.
 */
package ru.telvolin.paysdkcore.data.api

import autopayment.AutoPaymentData
import autopayment.AutoPaymentInfo
import payment.PaymentRequest as AutoPaymentRegisterRequest
import payment.OtpCode
import payment.models.WalletBalance
import bnpl.model.BnplPaymentsResponse
import app.bnpl.model.ScoringInfo
import payment.session2.CardBinding
import payment.session2.PaymentSession
import app.payment.details.BinRequest
import app.payment.details.PaymentDetails
import app.payment.card.CardPaymentRequest
import app.payment4.PaymentSessionData
import cashier.model.CashierResponse
import cashier.model.PaymentRequest as PaymentInfoRequest
import app.payment.confirm.ConfirmInput
import app.payment.confirm.ConfirmResultHolder
import app.geo.GeoInfo
import model.payment.ServiceOptions
import sso.SsoTokenHolder
import sso.SsoTokenInfo
import payment.response.PaymentResponse as InvoiceResponse
import payment.sbp.SbpTokenRequest
import app.payment.status.PaymentStatusResponse
import io.reactivex.Observable
import io.reactivex.Single
import app.promo.model.PromoScreen
import offer.model.OfferResponse
import auth.response.VerificationResponse
import payment6.PaymentOptions as PaymentRequest
import payment6.PaymentResponse
import app.payment.response.PaymentOptionsResponse2
import app.subscription3.CardInfoResponse
import app.refill.RefillSessionData
import auth.SsoTokens
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import payment.dto.PaymentOptions
import app.checkout.response.CheckoutResponse
import services.CardServices
import data.autopayment.AutoPaymentResponse
import app.payment.PaymentRequest as SimpleParamsRequest
import threeds.BrowserData
import threeds.ChallengeResponse
import session.SessionResponse
import app.theme.model.ThemeColors
import app.session.AuthTokens
import app.session.HheSession
import app.session.UserProfileRef
import app.session.UserSession

internal interface PaySdkApiService {

    /**
     * Retrofit rejects a null value in a QueryMap with an IllegalArgumentException when it builds
     * the request, so every map value must be non-null at call time even though the type allows
     * String?; mapOf("a" to "1") gives ?a=1.
     */
    @GET("v1.11/payment/scenario/info")
    fun getPaymentScenarioInfo(
        @QueryMap params: Map<String, String?>,
    ): Single<CheckoutResponse?>

    /**
     * Retrofit sends these three entries only as ordinary request headers and applies no timeout
     * from them, so the values take effect only if the HTTP client reads these header names.
     */
    @Headers(
        "CONNECT_TIMEOUT:1000",
        "READ_TIMEOUT:1000",
        "WRITE_TIMEOUT:1000",
    )
    /**
     * Because this path is a full URL, Retrofit requests it directly instead of resolving it
     * against the base URL. No Session-Id is sent, and the Any body type leaves the result's shape
     * to the converter configured on the Retrofit instance.
     */
    @GET("https://ipinfo.example/mpi")
    fun getIpTomsInfo(): Single<Any>

    @GET("v1.11/entryPoints")
    fun getEntryPoints(
        @Header("Session-Id") sessionIdHeader: String,
        @Query("serviceId") serviceId: String,
    ): Single<ServiceOptions>

    /**
     * Sends only the Session-Id header, with no query or body.
     */
    @GET("v1.11/device/info")
    fun checkUsageVPN(
        @Header("Session-Id") sessionIdHeader: String,
    ): Single<GeoInfo>

    /**
     * A Retrofit Observable emits the one response and completes, and each new subscription sends
     * the request again, so any repetition comes from the subscriber's operators.
     */
    @GET("v1.11/invoice/status")
    fun statusInvoice(
        @Header("Session-Id") sessionIdHeader: String,
    ): Observable<PaymentStatusResponse>

    /**
     * The processingId argument goes out under the query name purchaseId, and this call sends no
     * Session-Id header.
     */
    @GET("v1.11/bnpl/payment/purchase/info")
    fun getBnplResultInfo(
        @Query("phone") phone: String,
        @Query("purchaseId") processingId: String
    ): Single<BnplPaymentsResponse?>

    /**
     * With Unit as the result, the caller learns only success or failure, not any response
     * content.
     */
    @POST("v1.11/user/logout")
    fun logoutUser(
        @Header("Session-Id") sessionIdHeader: String,
        @Body request: UserProfileRef,
    ): Single<Unit>

    @GET("v1.11/bnpl/tariff/info")
    fun getBnplInfo(
        @Header("Session-Id") sessionIdHeader: String,
    ): Single<ScoringInfo>

    /**
     * No Session-Id header is sent, so the SsoTokens body is all the server receives.
     */
    @POST("v1.11/payment/simple/refill/init")
    fun simpleInitRefill(
        @Body simpleRefillInitRequest: SsoTokens
    ): Single<RefillSessionData>

    @GET("v1.11/payment/simple/services")
    fun simpleInitServices(
        @Header("Session-Id") sessionIdHeader: String,
        @QueryMap servicesParams: Map<String, String?>
    ): Single<CardServices>

    @POST("v1.11/user/preauth/info")
    fun getPreAuthUserInfo(
        @Header("Session-Id") sessionIdHeader: String,
        @Body request: HheSession
    ): Single<Any>

    /**
     * This is the only nullable Session-Id header, and Retrofit leaves out a header whose value is
     * null, so a null argument sends the request without any Session-Id.
     */
    @POST("v1.11/user/auth/info")
    fun sendUserAuthInfo(
        @Header("Session-Id") sessionIdHeader: String?,
        @Body userAuthInfo: AuthTokens
    ): Single<UserSession>

    @GET("v1.11/ui/module")
    fun getUiModuleData(
        @Header("Session-Id") sessionIdHeader: String,
    ): Single<ThemeColors>

    @GET("v1.11/loyalty/info")
    fun getLoyaltyInfo(
        @Header("Session-Id") sessionIdHeader: String,
        @Query("Amount") amount: String?,
    ): Single<PromoScreen>

    /**
     * The Screen name keeps its capital letter in the URL, while serviceId is lower camel case.
     */
    @GET("v1.11/promo/offer")
    fun getPromoOffer(
        @Header("Session-Id") sessionIdHeader: String,
        @Query("serviceId") serviceId: String,
        @Query("Screen") screenName: String,
    ): Single<OfferResponse>

    @GET("v1.11/refillLewis/configs")
    fun getTopUpLewisConfig(
        @Header("Session-Id") sessionIdHeader: String,
        @Query("paymentToolId") paymentToolId: String,
    ): Single<SessionResponse>

    @POST("v1.11/payment/simple/params")
    fun sendSimpleParams(
        @Header("Session-Id") sessionIdHeader: String,
        @Body params: SimpleParamsRequest
    ): Single<AutoPaymentResponse>

    @POST("v1.11/payment/info")
    fun getPaymentInfo(
        @Header("Session-Id") sessionIdHeader: String,
        @Body paymentInfoRequest: PaymentInfoRequest,
    ): Single<CashierResponse>

    @POST("v1.11/card/info")
    fun getCardInfo(
        @Header("Session-Id") sessionIdHeader: String,
        @Body request: BinRequest,
    ): Single<PaymentDetails>

    /**
     * A null type or tool id drops that parameter. A list adds one allowedPelneNia parameter
     * per item, for example two items give two repeated parameters.
     */
    @GET("v1.11/payment/methods")
    fun simplePaymentsMethods(
        @Header("Session-Id") sessionIdHeader: String,
        @Query("serviceId") serviceId: String,
        @Query("selectedPaymentToolType") paymentComplexType: String?,
        @Query("selectedPaymentToolId") paymentToolId: String?,
        @Query("allowedPelneNia") allowedPelneNia: List<String>?
    ): Single<PaymentOptionsResponse2>

    /**
     * A null isSbpTokenCreate leaves the parameter out, and true or false is written as the text
     * true or false.
     */
    @GET("v1.11/payment/method/sbp/info")
    fun getSBPC2BBanks(
        @Header("Session-Id") sessionIdHeader: String,
        @Query("isSbpTokenCreate") isSbpTokenCreate: Boolean?,
    ): Single<PaymentOptions>

    @GET("v1.11/payment/mtsDengi/balance")
    fun getMtsDengiCardBalance(
        @Header("Session-Id") sessionIdHeader: String,
        @Query("cardId") cardId: String,
    ): Observable<WalletBalance>

    @POST("v1.11/payment/process")
    fun paymentProcess(
        @Header("Session-Id") sessionIdHeader: String,
        @Body request: PaymentRequest
    ): Single<PaymentResponse>

    /**
     * A null requestId leaves out the Request-Id header, while Session-Id must always be given.
     */
    @POST("v1.11/payment/confirm")
    fun paymentConfirm(
        @Header("Session-Id") sessionIdHeader: String,
        @Header("Request-Id") requestId: String?,
        @Body request: ConfirmInput
    ): Single<ConfirmResultHolder>

    /**
     * The caller's User-Agent and Accept strings go out as headers on this request together with
     * the BrowserData body. addNewCardEwallet3DS2Proceed uses the same three-header shape on the
     * e-wallet path.
     */
    @POST("v1.11/payment/3ds2/proceed")
    fun proceed(
        @Header("Session-Id") sessionIdHeader: String,
        @Header("User-Agent") headerThreeDS2UserAgentWebView: String,
        @Header("Accept") headerThreeDS2AcceptWebView: String,
        @Body request: BrowserData
    ): Single<ChallengeResponse?>

    @GET("v1.11/payment/result")
    fun getPaymentResult(
        @Header("Session-Id") sessionIdHeader: String
    ): Observable<CardInfoResponse>

    @POST("v1.11/invoice/create ")
    fun createInvoice(
        @Header("Session-Id") sessionIdHeader: String,
        @Body request: SbpTokenRequest,
    ): Single<InvoiceResponse>

    @POST("v1.11/payment/otp/resend")
    fun resendSMS(
        @Header("Session-Id") sessionIdHeader: String
    ): Single<VerificationResponse?>

    @POST("v1.11/payment/completed/autoPayment/register")
    fun registerAutoPayment(
        @Header("Session-Id") sessionIdHeader: String,
        @Body request: AutoPaymentRegisterRequest,
    ): Single<AutoPaymentData>

    /**
     * This resend is a GET, whereas resendSMS on the payment path is a POST.
     */
    @GET("v1.11/payment/completed/autoPayment/otp/resend")
    fun resendAutoPaymentSMS(
        @Header("Session-Id") sessionIdHeader: String
    ): Single<VerificationResponse?>

    @JvmSuppressWildcards
    @POST("v1.11/payment/completed/autoPayment/otp/confirm")
    fun confirmAutoPaymentWithOtp(
        @Header("Session-Id") sessionIdHeader: String,
        @Body request: OtpCode
    ): Single<AutoPaymentInfo>

    /**
     * The e-wallet bindings calls send no Session-Id header, and Observable<Any?> leaves the
     * binding list's shape to the converter.
     */
    @POST("v1.11/service/ewallet/bindings")
    fun getEwalletBindings(
        @Body request: SsoTokenHolder
    ): Observable<Any?>

    @POST("v1.11/service/ewallet/bindings/delete")
    fun deleteEwalletBinding(
        @Body request: SsoTokenInfo
    ): Observable<Unit>

    @POST("v1.11/service/ewallet/cards/register")
    fun addNewCard(@Body request: CardPaymentRequest): Single<PaymentSession>

    @POST("v1.11/service/ewallet/cards/3ds2/proceed")
    fun addNewCardEwallet3DS2Proceed(
        @Header("Session-Id") sessionIdHeader: String,
        @Header("User-Agent") headerThreeDS2UserAgentWebView: String,
        @Header("Accept") headerThreeDS2AcceptWebView: String,
        @Body request: BrowserData
    ): Single<PaymentSessionData>

    /**
     * This call has no body, only the two headers, and a null requestId drops Request-Id.
     */
    @POST("v1.11/service/ewallet/cards/confirm")
    fun addNewCardEwalletConfirm(
        @Header("Session-Id") sessionIdHeader: String,
        @Header("Request-Id") requestId: String?,
    ): Single<CardBinding>
}
