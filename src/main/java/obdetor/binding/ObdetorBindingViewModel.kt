/*
 * Runs a card-binding screen that loads payment gateway settings and hands them to a web view,
 * then reports how the binding ended. On creation it asks the gateway for settings for the
 * argument's currency, amount and publicId. It posts the returned body to the returned url and
 * stores the resulting HTML, url and success/error links in state. handleEvent routes each UI
 * event to one private handler, and each handler starts its own coroutine in viewModelScope
 * without awaiting it. A shared payload map in state collects key/value pairs, and reportResult
 * sends them with the single payment result report, guarded by isReportSent.
 */
package obdetor.binding

import app.acquiring.AcquiringApi
import analytics.AnalyticsLogger
import androidx.lifecycle.viewModelScope
import app.cards.CardsRepository
import entity.ObdetorArgument
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import payment.api.PaymentApi
import app.common.AnalyticsRepository
import app.result2.Result2
import ru.altavan.data_payment.api.entity.PaymentResultReportRequest
import app.subscription4.PaymentProvider

class ObdetorBindingViewModel(
    private val obdetorArgument: ObdetorArgument,
    private val gatewayclientRepository: AcquiringApi,
    private val cardsRepository: CardsRepository,
    private val pushWooshEventsRepository: AnalyticsRepository,
    private val paymentRepository: PaymentApi,
    private val analyticsLogger: AnalyticsLogger,
) : BaseViewModel<ObdetorState, ObdetorEffect, ObdetorEvent>(ObdetorState()) {

    companion object {}

    /**
     * Loading starts on construction, so the screen needs no event to begin fetching settings.
     */
    init {
        loadSettings()
    }

    private fun loadSettings() {
        viewModelScope.launch {
            updateState { copy(isProgressBarShown = true) }

            analyticsLogger.logEvent(
                event = "binding_card_screen_view",
                parameters = mapOf("acquire" to "ecommpay")
            )

            // addParam launches separately, so publicId reaches the payload independently of the
            // settings request below.
            addParam("publicId", obdetorArgument.publicId)

            when (val obdetorSettingsResponse = gatewayclientRepository.getObdetorSettings(
                currency = obdetorArgument.currency,
                amount = obdetorArgument.amount,
                publicId = obdetorArgument.publicId
            )) {
                is Result2.Error -> {
                    updateState { copy(isProgressBarShown = false) }
                    // A null error message becomes an empty toast text.
                    emitSideEffect(ObdetorEffect.ShowErrorToast(obdetorSettingsResponse.message ?: ""))
                    // A failure report here sets isReportSent, so later success or failure events
                    // send no second report.
                    reportResult(false)
                }
                is Result2.Success -> {
                    val ecommpaySettings = obdetorSettingsResponse.data
                    val paymentInfoResponse = gatewayclientRepository.postRequest(
                        ecommpaySettings.url.orEmpty(),
                        ecommpaySettings.body
                    )
                    // Any non-Success response leaves html empty, while the url and links below
                    // are still stored from the settings.
                    val html = when (paymentInfoResponse) {
                        is Result2.Success -> paymentInfoResponse.data as String
                        else -> ""
                    }

                    updateState {
                        copy(
                            isProgressBarShown = false,
                            webViewUrl = ecommpaySettings.url.orEmpty(),
                            successLink = ecommpaySettings.successLink.orEmpty(),
                            errorLink = ecommpaySettings.errorLink.orEmpty(),
                            ecommpayHtml = html
                        )
                    }
                }
            }
        }
    }

    /**
     * reportResult and checkPayment each launch their own coroutine, so the analytics event is
     * logged without waiting for either of them to finish.
     */
    private fun showVerifyError() {
        viewModelScope.launch {
            reportResult(false)
            checkPayment()

            analyticsLogger.logEvent(
                event = "binding_card_verify_error",
                parameters = mapOf("acquire" to "ecommpay")
            )
        }
    }

    private fun verifyCard() {
        viewModelScope.launch {
            // If a report was already sent, for example through SendPaymentResultReport, this
            // success report is skipped.
            reportResult(true)
            checkPayment()
            // This effect is emitted without waiting for checkPayment's card reload and
            // navigation, since that runs in its own coroutine.
            emitSideEffect(ObdetorEffect.SetCardBoundResult)
            pushWooshEventsRepository.startRateFlow()

            analyticsLogger.logEvent(
                event = "binding_card_verify_success",
                parameters = mapOf("acquire" to "ecommpay")
            )
        }
    }

    /**
     * Only hides the progress bar; it never shows it.
     */
    private fun clearLoading() {
        viewModelScope.launch {
            updateState { copy(isProgressBarShown = false) }
        }
    }

    private fun notifyCancel() {
        viewModelScope.launch { emitSideEffect(ObdetorEffect.CloseScreen) }
    }

    /**
     * Copies the payload as it is when the coroutine runs, and overwrites an existing key with the
     * same name. For example, {publicId: p1} plus (k, v) gives {publicId: p1, k: v}.
     */
    private fun addParam(name: String, value: String) {
        viewModelScope.launch {
            val payload = state.value.payload.toMutableMap()
            payload[name] = value
            updateState { copy(payload = payload) }
        }
    }

    private fun showMessage(message: String) {
        viewModelScope.launch { emitSideEffect(ObdetorEffect.ShowNewWebView(message)) }
    }

    /**
     * Sends at most one payment result report per screen: the isReportSent check runs inside the
     * launched coroutine, and the flag is set before the request is sent.
     */
    private fun reportResult(isSuccess: Boolean, name: String = "", value: String = "") {
        viewModelScope.launch {
            // The payment result is reported only once per screen
            if (state.value.isReportSent.not()) {

                // The extra pair is added only when name is non-empty. For example, with name
                // status and value ok, the pair goes into both the stored payload and the request,
                // and with the defaults nothing is added.
                val currentPayload = state.value.payload.toMutableMap()

                if (name.isNotEmpty()) {
                    currentPayload[name] = value
                }

                // The flag is written before the suspending request, so a report that starts later
                // sees it and is dropped.
                updateState { copy(payload = currentPayload, isReportSent = true) }

                paymentRepository.reportPaymentResult(
                    PaymentResultReportRequest(
                        operationType = PaymentResultReportRequest.OperationType.CARD,
                        isSuccess = isSuccess,
                        acquiringType = PaymentProvider.Ecommpay,
                        apsType = null,
                        source = PaymentResultReportRequest.Source.WEB_VIEW,
                        payload = currentPayload
                    )
                )
            }
        }
    }

    /**
     * Shows the progress bar around a card list reload, then navigates on success or shows a toast
     * on error.
     */
    private fun checkPayment() {
        viewModelScope.launch {
            updateState { copy(isProgressBarShown = true) }
            when (val cardsResponse = cardsRepository.getCards(true)) {
                is Result2.Success -> {
                    // After a successful reload, the argument's flag decides between the map
                    // screen and closing.
                    if (obdetorArgument.isFromAuthMelvoTor) {
                        emitSideEffect(ObdetorEffect.ShowMapScreen)
                    } else {
                        emitSideEffect(ObdetorEffect.CloseScreen)
                    }
                }
                is Result2.Error -> emitSideEffect(
                    ObdetorEffect.ShowErrorToast(
                        cardsResponse.message ?: ""
                    )
                )
            }
            // Runs after either branch, so the progress bar is hidden on success and on error.
            updateState { copy(isProgressBarShown = false) }
        }
    }

    override fun handleEvent(event: ObdetorEvent) {
        // with(event) lets key, value, isSuccess and url be read straight off the matched event.
        with(event) {
            when (this) {
                is ObdetorEvent.OnCloseScreenClicked -> notifyCancel()
                is ObdetorEvent.OnCardBindingSucceed -> verifyCard()
                is ObdetorEvent.OnCardBindingFailed -> showVerifyError()
                is ObdetorEvent.OnExtendPayload -> addParam(key, value)
                is ObdetorEvent.SendPaymentResultReport -> reportResult(isSuccess, key, value)
                is ObdetorEvent.OnChangeLoadingStatus -> clearLoading()
                is ObdetorEvent.OnHyperlinkClicked -> showMessage(url)
            }
        }
    }
}
