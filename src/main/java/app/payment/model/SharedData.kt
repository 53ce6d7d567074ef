/*
 * Holds the state of one payment scenario in a single mutable object. It records which scenario
 * runs, the chosen services and amounts, confirmation and result data, and separate sub-states for
 * the BNPL, browser, cashback, auth and promo parts. Every property is a var with a default, so an
 * instance can be built with no arguments and filled in step by step. Most references start as
 * null until some step sets them. Implementing java.io.Serializable lets the whole object be
 * written out together with the values it holds.
 */
package app.payment.model

import app.auth5.SerializableMarker
import app.payment.flow.BnplFlowData
import app.payment.flow.BrowserFlowData
import app.payment.flow.CashbackFlow
import app.payment.flow.PelneNiaFlowData
import app.payment.flow2.AuthStep
import confirm.PaymentInput
import app.payment.method.PaymentSuccessResult
import app.payment.model2.PaymentRequest
import app.payment.model2.ScenarioType
import app.payment.model3.ProfileDescriptionInfo
import app.payment.model4.RefillServiceOptions
import app.loyalty.LoyaltyInfo
import catalog.ServiceList
import catalog.SimpleService
import paymentoptions.AutoPaymentSettings
import promo3.PromoOffer
import promo3.PromoOffer2
import refill.SimpleRefillInit
import java.io.Serializable
import java.math.BigDecimal

/**
 * Default expressions run once per construction, so each new instance gets its own UserUIState,
 * BnplFlowData, BrowserFlowData, PromoBannerFlags and CashbackFlow. The generated copy() is
 * shallow, though, so a copy shares those nested objects with the original. The generated equals
 * and hashCode read every property, so mutating one changes the hash of a stored key. No
 * serialVersionUID is declared, so adding, removing or retyping a property changes the computed
 * ID, and stored instances of the old shape then fail to deserialize. Writing an instance throws
 * NotSerializableException if any non-null value is not serializable.
 */
data class SharedData(
    var scenarioType: ScenarioType? = null,
    var simpleRefillInit: SimpleRefillInit? = null,
    var cardRegisterSessionInfo: SessionId? = null,
    var cardRegisterToken: String? = null,
    var profileDescriptionInfo: ProfileDescriptionInfo? = null,
    var servicesParams: SimpleService? = null,
    var initPaymentServices: ServiceList? = null,
    var refillServiceOptions: RefillServiceOptions? = null,
    var params: AutoPaymentSettings? = null,
    var payDetails: String? = null,
    var payAmount: BigDecimal? = null,
    var isPresettedServise : Boolean = false,
    var paymentProcessConfirmInfo : AuthStep? = null,
    var amount: BigDecimal? = null,
    var paymentInfo : PaymentRequest? = null,
    var availableAutoPayments : AutoPaymentData? = null,
    var isCheckOnResultAvailable : Boolean = false,
    var paymentSuccessResult : PaymentSuccessResult? = null,
    var resultFromAutoPayment : Boolean = false,
    var fiscalData: FiscalData? = null,
    var userUIState : UserUIState = UserUIState(),
    var sbpStateFlow : DeeplinkResult = DeeplinkResult.CANCELED,
    var backToInputFragment : Boolean = false,
    var confirmInputType: PaymentInput? = null,
    var subscriptionDescription : String? = null,
    var isAmountHintShowed : Boolean? = false,
    var topUpLewisInfo: PaymentLimit? = null,
    var payWithTopUpLewis: Boolean = false,
    var pelneNiaFlowData:PelneNiaFlowData? = null,
    var selectedBankName: String? = null,
    var authFlow: UserAuth? = null,
    var isAuthStarted: Boolean = false,
    var bnplFlow: BnplFlowData = BnplFlowData(),
    var browserFlow: BrowserFlowData = BrowserFlowData(),
    var preAuthInfo: SerializableMarker? = null,
    var promoBannerFlags: PromoBannerFlags = PromoBannerFlags(),
    var cashbackFlow: CashbackFlow = CashbackFlow(),
    var loyaltyData: LoyaltyInfo? = null,
    var paymentScreenPromoOfferData: PromoOffer2? = null,
    var resultScreenPromoData: PromoOffer? = null,
):Serializable
