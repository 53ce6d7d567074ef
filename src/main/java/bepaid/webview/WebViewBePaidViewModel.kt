/*
 * Drives a BePaid payment web view. On creation the state gets its start, success and fail URLs,
 * either directly from an Aps argument or, for Acquiring, from gateway settings fetched according
 * to bePaidType after a screen-view analytics event is logged. The screen sends ViewEvents to
 * handleEvent, which can reveal content, add key/value pairs to the state payload, close the
 * screen, send a report or finish payment. Finishing starts a result report carrying the collected
 * payload, calls getCards(true), then emits a navigation effect.
 */
package bepaid.webview

import app.acquiring.AcquiringApi
import analytics.AnalyticsLogger
import app.cards.CardsRepository
import app.mvi.BaseViewModel
import app.result2.Result2
import app.subscription4.PaymentMethod
import app.subscription4.PaymentProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import payment.api.PaymentApi
import ru.altavan.data_payment.api.entity.PaymentResultReportRequest
import ru.altavan.data_payment.api.entity.PaymentResultReportRequest.OperationType
import ru.altavan.feature_webview_bepaid.api.entity.BePaidType
import ru.altavan.feature_webview_bepaid.api.entity.WebViewBePaidArgument

class WebViewBePaidViewModel(
    private val argument: WebViewBePaidArgument,
    private val bePaidType: BePaidType,
    private val gatewayclientRepository: AcquiringApi,
    private val cardsRepository: CardsRepository,
    private val paymentRepository: PaymentApi,
    private val analyticsLogger: AnalyticsLogger,
) : BaseViewModel<WebViewState, ViewEffect, ViewEvent>(WebViewState()) {

    /**
     * Runs once per ViewModel instance, so the URLs are loaded a single time even when the screen
     * is recreated.
     */
    init {
        loadPaymentSettings()
    }

    private fun loadPaymentSettings() {
        viewModelScope.launch {
            when (argument) {
                is WebViewBePaidArgument.Aps -> {
                    updateState {
                        copy(
                            url = argument.redirectUrl,
                            successUrl = argument.successUrl,
                            errorUrl = argument.failUrl
                        )
                    }
                    // Aps already carries its URLs, so no settings request is made and no
                    // analytics event is logged for it.
                    return@launch
                }

                is WebViewBePaidArgument.Acquiring -> analyticsLogger.logEvent(
                    "binding_card_screen_view",
                    mapOf("acquire" to "bepaid")
                )
            }
            // Only Acquiring reaches this point; Cielo uses getBePaidSettings and Stripe uses
            // fetchBePaidSettings.
            val response = when (bePaidType) {
                BePaidType.BePaidCielo -> gatewayclientRepository.getBePaidSettings()
                BePaidType.BePaidStripe -> gatewayclientRepository.fetchBePaidSettings()
            }
            // Any missing URL becomes an empty string. On error the state keeps its default URLs
            // and the toast shows the status code, or empty text if the code is null.
            when (response) {
                is Result2.Success -> updateState {
                    copy(
                        url = response.data.url ?: "",
                        successUrl = response.data.successUrl ?: "",
                        errorUrl = response.data.failUrl ?: ""
                    )
                }

                is Result2.Error -> {
                    emitSideEffect(ViewEffect.ShowErrorToast(response.statusCode?.toString() ?: ""))
                }
            }
        }
    }

    private fun showContent() {
        viewModelScope.launch {
            updateState { copy(screenState = ScreenState.SHOWING_VIEW) }
        }
    }

    /**
     * The report runs in its own coroutine, so the getCards call and the navigation effect do not
     * wait for it to finish.
     */
    private fun finishPayment(success: Boolean) {
        viewModelScope.launch {
            reportPaymentResult(success)
            cardsRepository.getCards(true)

            // Only Acquiring flows with isFromAuthMelvoTor go to the map screen. Every Aps flow,
            // and every other Acquiring flow, just closes.
            if (argument is WebViewBePaidArgument.Acquiring && argument.isFromAuthMelvoTor) {
                emitSideEffect(ViewEffect.ShowMapScreen)
            } else {
                emitSideEffect(ViewEffect.CloseScreen)
            }
        }
    }

    private fun addStateParam(key: String, value: String) {
        viewModelScope.launch {
            // The payload is copied and then replaced, so the state always gets a new map. A
            // repeated key overwrites its earlier value.
            val currentState = state.value.payload.toMutableMap()
            currentState[key] = value
            updateState { copy(payload = currentState) }
        }
    }

    private fun emitCloseEffect() {
        viewModelScope.launch {
            emitSideEffect(ViewEffect.CloseScreen)
        }
    }

    override fun handleEvent(event: ViewEvent) {
        when (event) {
            is ViewEvent.CloseWebView -> finishPayment(event.isSuccess)
            is ViewEvent.ChangeLoadingStatus -> showContent()
            is ViewEvent.BackClicked -> emitCloseEffect()
            is ViewEvent.ExtendPayload -> addStateParam(event.key, event.value)
            is ViewEvent.SendPaymentResultReport -> reportPaymentResult(event.isSuccess, event.key, event.value)
        }
    }

    /**
     * An empty key adds nothing to the payload. For example, key "a" with value "b" stores a→b
     * first, and that pair is then sent with the report.
     */
    fun reportPaymentResult(isSuccess: Boolean, key: String = "", value: String = "") {
        // NonCancellable keeps the report running even after viewModelScope is cancelled when the
        // screen goes away.
        viewModelScope.launch(NonCancellable) {
            if (key.isNotEmpty()) {
                val currentState = state.value.payload.toMutableMap()
                currentState[key] = value
                updateState { copy(payload = currentState) }
            }
            // Acquiring maps to CARD and Aps maps to APS. Only APS carries a method, BEPAID_PIX,
            // while CARD sends null.
            val type = when (argument) {
                is WebViewBePaidArgument.Acquiring -> OperationType.CARD
                is WebViewBePaidArgument.Aps -> OperationType.APS
            }
            val provider = when (bePaidType) {
                BePaidType.BePaidCielo -> PaymentProvider.BePaid
                BePaidType.BePaidStripe -> PaymentProvider.BePaidStripe
            }
            val method = when (type) {
                OperationType.CARD -> null
                OperationType.APS -> PaymentMethod.BEPAID_PIX
            }
            paymentRepository.reportPaymentResult(
                PaymentResultReportRequest(
                    operationType = type,
                    isSuccess = isSuccess,
                    acquiringType = provider,
                    apsType = method,
                    source = PaymentResultReportRequest.Source.WEB_VIEW,
                    // an empty payload is sent as null
                    payload = state.value.payload.takeIf { it.isNotEmpty() }
                )
            )
        }
    }

    /**
     * Declared empty, with no members.
     */
    companion object
}
