/*
 * RxJava contract for payment network operations: sessions, card binding, autopayments, OTP
 * confirmation, invoices, BNPL, loyalty, SBP banks and card configuration. Most calls take a
 * session id header first and return a `Single` that emits one result or an error. Three calls
 * return `Observable` and can emit more than one value. Calls are grouped loosely, so callers
 * combine them by passing the session header they already hold.
 */
package payment7

import app.auth.user.AuthUserInfo
import app.autopay.model.AutopaymentSettings
import app.autopay.model.OtpCode
import autopayment2.AutoPaymentLink
import autopayment2.AutoPaymentState
import app.payment.binding.BindingSession
import app.payment.binding.CardBinding
import app.bnpl.result.BnplResultInfo
import app.payment.info.PaymentMethodInfo
import app.payment.method.PaymentAmount
import app.payment.method.SavedCard
import catalog.ServiceList
import confirm.PaymentConfirmInput
import confirm.ResultHolder
import payment.model.PaymentInfo
import geo.GeoInfo
import payment2.PaymentResult
import payment2.QrPaymentInfo
import app.loyalty.LoyaltyInfo
import payment.outcome.PaymentOutcome
import app.theme.palette.ThemePalettes
import payment5.SimplePaymentMethods
import paymentoptions.AutoPaymentSettings
import paymenttool.PaymentToolInfo
import app.payment.flow2.ConfirmOutcome
import app.payment.flow2.PaymentRequest
import promo3.PromoOffer
import refill.SimpleRefillInit
import model.schedule.PaymentInfoResult
import app.sbp.model.SbpBanksInfo
import payment.model2.PaymentOptions
import payment.model2.PaymentSession as PaymentScenarioInput
import scoring.tariff.ScoringInfo
import session.PaymentSession
import threeds.challenge.ThreeDsResult
import card.config.CardConfigResponse
import app.verification.OtpSendResult
import io.reactivex.Observable
import io.reactivex.Single

interface PaymentApi {
    /**
     * `params` is nullable, so callers may leave out the extra map entirely. The amount travels as
     * a String rather than a number.
     */
    fun startPayment(
        sessionIdHeader: String,
        id: String,
        amount: String,
        params: Map<String, String>?
    ): Single<AutoPaymentSettings>

    /**
     * `requestId` defaults to null here. Kotlin implementations inherit this default and cannot
     * redeclare it.
     */
    fun addNewCardEwalletConfirm(
        sessionIdHeader: String,
        requestId: String? = null
    ): Single<CardBinding>

    fun getPaymentTool(
        sessionIdHeader: String,
        ssoTokenId: String?,
        paymentComplexType: String?,
        paymentToolId: String?
    ): Single<PaymentToolInfo>

    /**
     * This call takes no session header and identifies the user through three nullable ids
     * instead.
     */
    fun loginBySso(
        ssoTokenId: String?,
        sessionId: String?,
        userProfileId: String?
    ): Single<AuthUserInfo>

    fun checkUsageVPN(
        sessionIdHeader: String
    ): Single<GeoInfo>

    fun getServices(
        sessionIdHeader: String
    ): Single<ThemePalettes>

    /**
     * The only member that is not reactive; it returns Unit directly instead of a stream.
     */
    fun clearCache()

    fun registerCard(
        sessionIdHeader: String,
        register: AutopaymentSettings
    ): Single<AutoPaymentState>

    fun getBnplInfo(
        sessionIdHeader: String
    ): Single<ScoringInfo>

    /**
     * Keyed by phone and processing id rather than a session header.
     */
    fun getBnplResultInfo(
        phone: String,
        processingId: String
    ): Single<BnplResultInfo>

    fun getEntryPoints(
        sessionIdHeader: String,
        serviceId: String
    ): Single<PaymentInfo>

    fun getLoyaltyInfo(
        sessionIdHeader: String,
        amount: String?
    ): Single<LoyaltyInfo>

    /**
     * This returns `Observable`, unlike most calls, so subscribers can receive several
     * `PaymentAmount` values.
     */
    fun getMtsDengiCardBalance(
        sessionIdHeader: String,
        cardId: String
    ): Observable<PaymentAmount>

    fun getPaymentResult(
        sessionIdHeader: String
    ): Observable<PaymentInfoResult>

    fun getPromoOffer(
        sessionIdHeader: String,
        serviceId: String,
        sdkScreen: String
    ): Single<PromoOffer>

    fun getTopUpLewisConfig(
        sessionIdHeader: String,
        paymentToolId: String
    ): Single<CardConfigResponse>

    /**
     * `PaymentSession` here is `session.PaymentSession`, a different type from the aliased
     * `PaymentScenarioInput` taken by `getPaymentScenario`.
     */
    fun getPaymentSession(
        sessionIdHeader: String,
        params: String
    ): Single<PaymentSession>

    /**
     * The only input is the scenario object; no session header is passed.
     */
    fun getPaymentScenario(
        session: PaymentScenarioInput
    ): Single<PaymentOptions>

    fun confirmOtp(
        sessionIdHeader: String,
        otpConfirm: OtpCode
    ): Single<AutoPaymentLink>

    fun createInvoice(
        sessionIdHeader: String,
        invoiceCreate: PaymentResult
    ): Single<QrPaymentInfo>

    /**
     * `paymentComplexType`, `paymentToolId` and `allowedPelneNia` are all nullable, so each filter
     * can be left out.
     */
    fun getPaymentOptions(
        sessionIdHeader: String,
        serviceId: String,
        paymentComplexType: String?,
        paymentToolId: String?,
        allowedPelneNia: List<String>?
    ): Single<SimplePaymentMethods>

    fun getSsoToken(
        serviceToken: String,
        ssoTokenId: String?
    ): Single<SimpleRefillInit>

    /**
     * The flag is a nullable Boolean, so callers can pass true, false or null.
     */
    fun createSbpToken(
        sessionIdHeader: String,
        isSbpTokenCreate: Boolean?
    ): Single<SbpBanksInfo>

    /**
     * `requestId` has a default but `request` does not, so a caller that skips `requestId` must
     * pass `request` by name.
     */
    fun paymentConfirm(
        sessionIdHeader: String,
        requestId: String? = null,
        request: PaymentConfirmInput
    ): Single<ResultHolder>

    fun processPayment(
        sessionIdHeader: String,
        paymentProcessDomainModel: PaymentRequest
    ): Single<ConfirmOutcome>

    /**
     * `Single<Unit>` carries only success or an error, with no payload.
     */
    fun unlinkProfile(
        sessionId: String,
        userProfileId: String?
    ): Single<Unit>

    /**
     * This one and `resendSMS` share the `OtpSendResult` type and differ only by the call made.
     */
    fun resendAutoPaymentSMS(sessionIdHeader: String): Single<OtpSendResult>

    fun resendSMS(sessionIdHeader: String): Single<OtpSendResult>

    fun getPaymentParams(
        sessionIdHeader: String,
        params: String
    ): Single<ThreeDsResult>

    fun simpleInitServices(
        sessionIdHeader: String,
        servicesParams: Map<String, String>
    ): Single<ServiceList>

    /**
     * `Observable`, so a subscriber can see more than one `PaymentOutcome`.
     */
    fun statusInvoice(
        sessionIdHeader: String
    ): Observable<PaymentOutcome>

    fun getCardBinInfo(
        sessionIdHeader: String,
        bin: String
    ): Single<PaymentMethodInfo>

    /**
     * Authenticated by `ssoTokenId` instead of a session header.
     */
    fun addCard(
        ssoTokenId: String,
        cardDomainModel: SavedCard
    ): Single<BindingSession>
}
