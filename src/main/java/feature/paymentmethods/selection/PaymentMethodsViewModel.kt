/*
 * Runs a payment-method selection screen. handleEvent maps each PaymentAction to a private
 * handler. Most handlers launch a coroutine in viewModelScope, call the acquiring, payment or flag
 * repositories, emit PaymentEffect side effects for the UI to act on, and log analytics events.
 * Screen state lives in MelvoTorState, read through mutableState and written with updateState.
 * initScreen copies the argument into that state and fetchServiceToken stores the widget options
 * there. Later handlers read isFirstShown from it, so they see the initial MelvoTorState value
 * until OnFetchData has been handled.
 */
package feature.paymentmethods.selection

import app.payment.method2.PaymentMethod
import app.payment.method2.PaymentMethodSource
import payment.acquiring.AcquiringBankProvider
import analytics.AnalyticsLogger
import android.app.Application
import androidx.lifecycle.viewModelScope
import configuration.api.FlagrSettings
import app.datastore.AppDataStore
import entity.ObdetorArgument
import app.acquiring.AcquiringApi
import location.GeoLocationProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import androidx.activity.result.ActivityResultLauncher
import location.provider.LocationProvider
import payment4.MtsPayFlow
import app.payment.model4.MtsPayInitOptions
import app.mvi.BaseViewModel
import payment.api.PaymentApi
import app.resources2.ResourceIds
import app.result2.Result2
import ru.altavan.base_mts_pay.entity.MtsPayBindingState
import ru.altavan.base_selecting_payment_method.entity.PaymentMethodItem
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.CyviRioPromotionAvailableFlagConfig
import ru.altavan.core_flagr.api.entity.PreferredAcquiringConfig
import ru.altavan.data_gatewayclient.api.entity.YookassaCardType
import ru.altavan.feature_selecting_payment_method.api.PaymentMethodsArgument
import ru.altavan.feature_webview_bepaid.api.entity.BePaidType

/**
 * Handlers launched with dispatcher run their work on it. The others use viewModelScope's default
 * dispatcher.
 */
class PaymentMethodsViewModel(
    private val application: Application,
    private val argument: PaymentMethodsArgument,
    private val mtsPayResultLauncher: ActivityResultLauncher<MtsPayInitOptions>,
    private val gatewayclientRepository: AcquiringApi,
    private val paymentRepository: PaymentApi,
    private val acquiringManager: PaymentMethodSource,
    private val dataStoreRepository: AppDataStore,
    private val geolocationManager: LocationProvider,
    private val mtsPayInteractor: MtsPayFlow,
    private val analyticsLogger: AnalyticsLogger,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val geoLocationInteractor: GeoLocationProvider,
    private val configurationRepository: FlagrSettings,
    private val dispatcher: CoroutineDispatcher
) : BaseViewModel<MelvoTorState, PaymentEffect, PaymentAction>(
    MelvoTorState(),
) {

    private companion object

    /**
     * Calls startPayment before anything else, then asks for acquiring settings for the current
     * geo-location with MTSPAY as the priority, forcing a refresh and skipping the cache. The
     * token it gets may be null, and it is passed to createPaymentAction either way. The returned
     * options become mtsPayMiniWidgetOptions in state. The only caller is initScreen.
     */
    private suspend fun fetchServiceToken() {
        mtsPayInteractor.startPayment()
        // With no geo-location the let block is skipped, so paymentMethodResult is null and no
        // acquiring request is made.
        val paymentMethodResult =
            geoLocationInteractor.getGeoLocation()?.let {
                gatewayclientRepository.getAcquiring(
                    countryCode = it.countryCode,
                    cityName = it.cityName,
                    priorityAcquiring = PreferredAcquiringConfig.Acquiring.MTSPAY,
                    forceUpdate = true,
                    saveToCache = false,
                )
            }
        // A null result, an Error, or a null anywhere in data?.settings all end here as a null
        // serviceToken.
        val serviceToken = (paymentMethodResult as? Result2.Success)?.data?.settings?.serviceToken
        mtsPayInteractor
            .createPaymentAction(
                serviceToken = serviceToken,
            ).also { options -> updateState { it.copy(mtsPayMiniWidgetOptions = options) } }
    }

    /**
     * Handles PaymentAction.OnBackClick and passes it to the UI unchanged as
     * PaymentEffect.OnBackClick.
     */
    private fun sendInitialIntent() {
        viewModelScope.launch {
            emitSideEffect(PaymentEffect.OnBackClick)
        }
    }

    /**
     * Handles OnCardBind. It branches on argument.isFirstShown, not on the state copy, so the
     * result is correct even before initScreen has run.
     */
    private fun checkCyviRioPromotion() {
        viewModelScope.launch {
            if (argument.isFirstShown) {
                // ShowMap is emitted before the flag lookup, so the map effect goes out even when
                // the promotion flag turns out to be disabled.
                emitSideEffect(PaymentEffect.ShowMap)

                val cyviRioPromotionAvailableState = flagrConfigRepository.getFlagrConfig(
                    CyviRioPromotionAvailableFlagConfig::class.java,
                ).isEnabled
                if (cyviRioPromotionAvailableState) {
                    // isSkipScreen is false here, while the banner path in
                    // checkCyviRioPromotionBanner passes true.
                    emitSideEffect(PaymentEffect.ShowVelviTix(isSkipScreen = false))
                } else {
                    return@launch
                }
            } else {
                emitSideEffect(PaymentEffect.OnBackClick)
            }
        }
    }

    /**
     * Runs on dispatcher and does its steps in this order: view event, state copy, token fetch,
     * shown flag, selection reset, shown event. fetchServiceToken suspends on its network call, so
     * setShownFlag and clearSelection wait until it finishes.
     */
    private fun initScreen() {
        viewModelScope.launch(dispatcher) {
            analyticsLogger.logEvent(
                "binding_method_screen_view",
                mapOf(
                    "screen_type" to "fullscreen",
                ),
            )
            // Null flags in the argument fall back to fixed defaults. An argument with all four
            // flags null gives availableLinkCard = true, disableHold = false,
            // enableBankCardVerification = true, enableExpiredCard = false.
            updateState {
                it.copy(
                    availableLinkCard = argument.availableLinkCard ?: true,
                    disableHold = argument.disableHold ?: false,
                    enableBankCardVerification = argument.enableBankCardVerification ?: true,
                    enableExpiredCard = argument.enableExpiredCard ?: false,
                    paymentMethods = argument.paymentMethods,
                    paymentCase = argument.paymentCase,
                    isFirstShown = argument.isFirstShown,
                )
            }
            fetchServiceToken()
            dataStoreRepository.setShownFlag(true)

            // The previous acquiring selection is cleared only when a location is available.
            // Without one, getSelectedMethod later returns whatever was selected before.
            if (geolocationManager.getLocation() != null) {
                acquiringManager.clearSelection()
            }
            analyticsLogger.logEvent(
                "shown_screen_select_payment_method",
            )
        }
    }

    /**
     * Handles OnShowMapScreen. It works like the first-shown branch of checkCyviRioPromotion, but
     * it does not check isFirstShown and it asks ShowVelviTix to skip the screen.
     */
    private fun checkCyviRioPromotionBanner() {
        viewModelScope.launch {
            emitSideEffect(PaymentEffect.ShowMap)

            val cyviRioPromotionAvailableState = flagrConfigRepository.getFlagrConfig(
                CyviRioPromotionAvailableFlagConfig::class.java,
            ).isEnabled
            if (cyviRioPromotionAvailableState) {
                emitSideEffect(PaymentEffect.ShowVelviTix(isSkipScreen = true))
            } else {
                return@launch
            }
        }
    }

    /**
     * A null apsType, or any constant not listed, falls to the empty else branch, and nothing is
     * emitted.
     */
    private fun onApsTypeSelected(apsType: PaymentMethodItem.ApsType?) {
        viewModelScope.launch(dispatcher) {
            when (apsType) {
                // handleAcquiringResult launches its own coroutine, so this outer coroutine ends
                // right after starting it.
                PaymentMethodItem.ApsType.NOT_APS -> handleAcquiringResult()
                PaymentMethodItem.ApsType.SBERPAY -> emitSideEffect(PaymentEffect.OnSberPaySelected)
                PaymentMethodItem.ApsType.TINKOFF -> emitSideEffect(PaymentEffect.OnTinkoffPaySelected)
                PaymentMethodItem.ApsType.MTSPAY -> {
                    // The tag "mts_pay" tells the UI the MTSPAY item was chosen directly. The card
                    // route in handleAcquiringResult emits the same effect with "bank_card".
                    emitSideEffect(PaymentEffect.OnMtsPaySelected("mts_pay"))
                }
                else -> {}
            }
        }
    }

    /**
     * Handles OnMtsPayResultReceived. The event's result string is logged as-is under "type".
     */
    private fun logPaymentMethodAdded(type: String) {
        viewModelScope.launch(dispatcher) {
            analyticsLogger.logEvent(
                "result_add_payment_method",
                mapOf("type" to type),
            )
        }
    }

    private fun sendBindingResult(bindingState: MtsPayBindingState, fromWidget: Boolean) {
        viewModelScope.launch {
            // A null session id in the flow is sent as an empty string rather than stopping the
            // effect.
            val sessionId = mtsPayInteractor.sessionIdFlow.value.orEmpty()
            emitSideEffect(
                PaymentEffect.OnOpenMtsPayProcessingScreen(
                    bindingState = bindingState,
                    isFromAuth = mutableState.value.isFirstShown,
                    isFromWidget = fromWidget,
                    sessionId = sessionId,
                )
            )
        }
    }

    /**
     * Picks the card-binding flow for the currently selected PaymentMethod. Each branch emits one
     * navigation effect and then logs binding_method_clicked with its acquire tag. The MtsPay
     * branch emits an effect but logs nothing.
     */
    private fun handleAcquiringResult() {
        viewModelScope.launch(dispatcher) {
            when (val paymentMethod = acquiringManager.getSelectedMethod()) {
                is PaymentMethod.WebViewAcquiring -> {
                    emitSideEffect(
                        PaymentEffect.OpenAcquiringWebView(mutableState.value.isFirstShown),
                    )
                    logBindingMethodClicked("webview")
                }
                is PaymentMethod.Cloudpayments -> {
                    emitSideEffect(
                        PaymentEffect.OpenCloudpaymentsCardBinding(mutableState.value.isFirstShown),
                    )
                    logBindingMethodClicked("cloudpayments")
                }
                is PaymentMethod.Obdetor -> {
                    // Builds a new ObdetorArgument from the selected method's currency, amount and
                    // publicId, plus the isFirstShown value held in state.
                    emitSideEffect(
                        PaymentEffect.OpenEcommpayCardBinding(
                            ObdetorArgument(
                                paymentMethod.obdetorArgument.currency,
                                paymentMethod.obdetorArgument.amount,
                                paymentMethod.obdetorArgument.publicId,
                                mutableState.value.isFirstShown,
                            ),
                        ),
                    )
                    logBindingMethodClicked("ecommpay")
                }
                is PaymentMethod.Yookassa -> {
                    // openBankCardFlow suspends until its request completes, so the "yookassa"
                    // event is logged only after the success or error effect has been emitted.
                    openBankCardFlow()
                    logBindingMethodClicked("yookassa")
                }
                is PaymentMethod.BePaid -> {
                    emitSideEffect(
                        PaymentEffect.OpenBePaidCardBinding(
                            bePaidType = BePaidType.BePaidCielo,
                        ),
                    )
                    // BePaid and BePaidStripe log the same "bepaid" tag. They differ only in the
                    // BePaidType passed to the effect.
                    logBindingMethodClicked("bepaid")
                }
                is PaymentMethod.BePaidStripe -> {
                    emitSideEffect(
                        PaymentEffect.OpenBePaidCardBinding(
                            bePaidType = BePaidType.BePaidStripe,
                        ),
                    )
                    logBindingMethodClicked("bepaid")
                }
                is PaymentMethod.MtsPay -> {
                    emitSideEffect(PaymentEffect.OnMtsPaySelected("bank_card"))
                }
                is PaymentMethod.MercadoPago -> {
                    emitSideEffect(
                        PaymentEffect.OpenZalreVikBinding(
                            publicId = paymentMethod.publicId.orEmpty(),
                            isFirstShown = mutableState.value.isFirstShown,
                        )
                    )
                    logBindingMethodClicked("mercadopago")
                }
                // With no method selected, the Cloudpayments flow is used, with the same effect
                // and tag as that branch.
                null -> {
                    emitSideEffect(
                        PaymentEffect.OpenCloudpaymentsCardBinding(mutableState.value.isFirstShown),
                    )
                    logBindingMethodClicked("cloudpayments")
                }
            }
        }
    }

    /**
     * Handles OnProcessMtsPayBinding. It logs the tap with the given type, then logs
     * binding_method_clicked with acquire "mtspay", then hands the result launcher to runPayment.
     * The two events are always logged before runPayment starts.
     */
    private fun onTapMtsPay(type: String) {
        viewModelScope.launch {
            analyticsLogger.logEvent(
                "tap_add_payment_method",
                mapOf("type" to type),
            )
            logBindingMethodClicked("mtspay")
            mtsPayInteractor.runPayment(
                mtsPayResultLauncher,
            )
        }
    }

    private fun startSberPay() {
        viewModelScope.launch(dispatcher) {
            // The deeplink handed to the gateway depends only on
            // configurationRepository.isEnabled.
            val deeplink = if (configurationRepository.isEnabled) {
                "altapp://aps.example/"
            } else {
                "mainapp://aps.example/"
            }
            val paymentResult = gatewayclientRepository.getYookassaWebView(
                yookassaCardType = YookassaCardType.SBERBANK,
                deeplinkUrl = deeplink,
            )
            // Only the Success and Error branches are handled. Any other Result2 subtype produces
            // nothing.
            when (paymentResult) {
                is Result2.Success -> {
                    val confirmationUrl =
                        paymentResult.data.confirmationUrl
                            ?: return@launch
                    // OpenRedirectUrl is emitted before OpenBankProcessingScreen, so the UI
                    // receives the redirect first. Both effects carry the same URL.
                    emitSideEffect(PaymentEffect.OpenRedirectUrl(confirmationUrl))
                    emitSideEffect(PaymentEffect.OpenBankProcessingScreen(AcquiringBankProvider.SBER_PAY, confirmationUrl, argument.isFirstShown))
                    analyticsLogger.logEvent(
                        "binding_method_clicked",
                        mapOf(
                            "screen_type" to "fullscreen",
                            "payment_type" to "sberpay",
                            "acquire" to "",
                        ),
                    )
                }

                is Result2.Error -> {
                    // An error without a message is dropped: nothing is logged and no toast is
                    // shown.
                    val errorMessage = paymentResult.message ?: return@launch
                    analyticsLogger.logEvent(
                        "binding_aps_verify_error",
                        mapOf(
                            "aps_name" to "sberpay",
                            "aps_text_error" to errorMessage,
                            "type" to "fullscreen",
                        ),
                    )
                    emitSideEffect(PaymentEffect.ShowErrorToast(errorMessage))
                }
            }
        }
    }

    /**
     * Mirrors startSberPay, including the silent returns on a missing URL or message. It calls
     * paymentRepository.getCloudPaymentsAps with the "tinkoff" card pay type and "Android" as os,
     * and tags its events "tinkoffpay".
     */
    private fun startTinkoffPay() {
        viewModelScope.launch(dispatcher) {
            val deeplink = if (configurationRepository.isEnabled) {
                "altapp://aps.example/"
            } else {
                "mainapp://aps.example/"
            }
            val paymentResult = paymentRepository.getCloudPaymentsAps(
                cardPayType = "tinkoff",
                url = deeplink,
                os = "Android"
            )
            when (paymentResult) {
                is Result2.Success -> {
                    val confirmationUrl =
                        paymentResult.data.confirmationUrl
                            ?: return@launch
                    emitSideEffect(PaymentEffect.OpenRedirectUrl(confirmationUrl))
                    emitSideEffect(PaymentEffect.OpenBankProcessingScreen(AcquiringBankProvider.TINKOFF_PAY, confirmationUrl, argument.isFirstShown))
                    analyticsLogger.logEvent(
                        "binding_method_clicked",
                        mapOf(
                            "screen_type" to "fullscreen",
                            "payment_type" to "tinkoffpay",
                            "acquire" to "",
                        ),
                    )
                }

                is Result2.Error -> {
                    val errorMessage = paymentResult.message ?: return@launch
                    analyticsLogger.logEvent(
                        "binding_aps_verify_error",
                        mapOf(
                            "aps_name" to "tinkoffpay",
                            "aps_text_error" to errorMessage,
                            "type" to "fullscreen",
                        ),
                    )
                    emitSideEffect(PaymentEffect.ShowErrorToast(errorMessage))
                }
            }
        }
    }

    /**
     * Handles OnUpdateState by flipping trigger, for example false to true. Each call therefore
     * yields a state that differs from the previous one.
     */
    private fun toggleBottomSheet() {
        viewModelScope.launch {
            updateState { it.copy(trigger = !mutableState.value.trigger) }
        }
    }

    /**
     * Requests a BANK_CARD web view with no deeplink. It is called from the Yookassa branch of
     * handleAcquiringResult inside that branch's coroutine.
     */
    private suspend fun openBankCardFlow() {
        when (
            val paymentResult =
                gatewayclientRepository.getYookassaWebView(
                    yookassaCardType = YookassaCardType.BANK_CARD,
                    deeplinkUrl = null,
                )
        ) {
            is Result2.Success -> {
                val confirmationUrl = paymentResult.data.confirmationUrl
                if (confirmationUrl != null) {
                    emitSideEffect(
                        PaymentEffect.OpenYookassaCardBinding(
                            confirmationUrl,
                            mutableState.value.isFirstShown,
                        ),
                    )
                } else {
                    // A success with no confirmation URL shows the generic errorMessage resource
                    // instead of returning silently as the APS flows do.
                    emitSideEffect(
                        PaymentEffect.ShowErrorToast(
                            application.getString(ResourceIds.errorMessage),
                        ),
                    )
                }
            }

            is Result2.Error -> {
                // An Error with a null message still shows a toast, with empty text.
                emitSideEffect(
                    PaymentEffect.ShowErrorToast(paymentResult.message.orEmpty()),
                )
            }
        }
    }

    /**
     * payment_type is always "card" here. The SBERPAY and TINKOFF flows log their own payment_type
     * values directly. Called by handleAcquiringResult and onTapMtsPay.
     */
    private suspend fun logBindingMethodClicked(acquire: String) {
        analyticsLogger.logEvent(
            "binding_method_clicked",
            mapOf("screen_type" to "fullscreen", "payment_type" to "card", "acquire" to acquire),
        )
    }

    /**
     * Each handler starts a coroutine and returns at once, so this dispatch never suspends, and
     * work for successive events can overlap.
     */
    override fun handleEvent(event: PaymentAction) {
        when (event) {
            is PaymentAction.OnFetchData -> initScreen()
            is PaymentAction.OnMethodClicked -> onApsTypeSelected(event.apsType)
            is PaymentAction.OnSberPaySelected -> startSberPay()
            is PaymentAction.OnTinkoffPaySelected -> startTinkoffPay()
            is PaymentAction.OnShowMapScreen -> checkCyviRioPromotionBanner()
            is PaymentAction.OnProcessMtsPayBinding -> onTapMtsPay(event.method)
            is PaymentAction.OnMtsPayResultReceived -> logPaymentMethodAdded(event.result)
            is PaymentAction.OnOpenMtsPayProcessingScreen -> sendBindingResult(event.bindingState, event.isFromWidget)
            is PaymentAction.OnBackClick -> sendInitialIntent()
            is PaymentAction.OnCardBind -> checkCyviRioPromotion()
            is PaymentAction.OnUpdateState -> toggleBottomSheet()
        }
    }
}
