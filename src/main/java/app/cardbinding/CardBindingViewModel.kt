/*
 * Drives a card-binding web screen by keeping the page URL, a loading flag and a key-value payload
 * in state, and by turning screen events into state updates, analytics events, backend result
 * reports and one-shot effects for navigation or errors. handleEvent is the entry point that
 * routes each event to a private handler, and each handler works in a coroutine on the view-model
 * scope. The payload built up by OnExtendPayload events is what saveCardResult reads when it sends
 * its report, so values only appear in a report if they are in state by then.
 */
package app.cardbinding

import androidx.lifecycle.viewModelScope
import analytics.AnalyticsLogger
import app.cards.CardsRepository
import app.common.AnalyticsRepository
import app.mvi.BaseViewModel
import app.subscription4.PaymentProvider
import kotlinx.coroutines.launch
import payment.api.PaymentApi
import ru.altavan.data_payment.api.entity.PaymentResultReportRequest

class CardBindingViewModel(
    yookassaUrl: String,
    private val isFromAuthMelvoTor: Boolean,
    private val cardsRepository: CardsRepository,
    private val pushWooshEventsRepository: AnalyticsRepository,
    private val paymentRepository: PaymentApi,
    private val analyticsLogger: AnalyticsLogger
) : BaseViewModel<YookassaState, PaymentEffect, PaymentEvent>(YookassaState(url = yookassaUrl)) {

    /**
     * SendPaymentResultReport passes its key and value along, so they are merged into the payload
     * before that report is sent.
     */
    override fun handleEvent(event: PaymentEvent) {
        when (event) {
            is PaymentEvent.OnChangeLoadingStatus -> setInProgress(event.isLoading)
            is PaymentEvent.OnCardBindingSuccess -> verifyCardBinding()
            is PaymentEvent.OnCloseScreen -> navigateAfterBinding()
            is PaymentEvent.SendAppmetricaEvent -> logScreenView()
            is PaymentEvent.OnExtendPayload -> putStateParam(
                event.key,
                event.value
            )
            is PaymentEvent.SendPaymentResultReport -> saveCardResult(event.isSuccess, event.key, event.value)
            is PaymentEvent.OnMirPayError -> finishBinding()
        }
    }

    private fun setInProgress(inProgress: Boolean) {
        viewModelScope.launch {
            updateState { it.copy(isUrlLoading = inProgress) }
        }
    }

    /**
     * saveCardResult starts its own coroutine and returns at once, so the report is not awaited
     * before the rate flow, the analytics event and the SetCardBoundResult effect follow.
     */
    private fun verifyCardBinding() {
        viewModelScope.launch {
            saveCardResult(true)
            pushWooshEventsRepository.startRateFlow()
            analyticsLogger.logEvent("binding_card_verify_success", mapOf("acquire" to "yookassa"))
            emitSideEffect(PaymentEffect.SetCardBoundResult)
        }
    }

    /**
     * Cards are requested with true before any navigation; then isFromAuthMelvoTor picks the
     * effect: true shows the map screen, false closes the screen.
     */
    private fun navigateAfterBinding() {
        viewModelScope.launch {
            cardsRepository.getCards(true)
            if (isFromAuthMelvoTor) {
                emitSideEffect(PaymentEffect.ShowMapScreen)
            } else {
                emitSideEffect(PaymentEffect.CloseScreen)
            }
        }
    }

    private fun putStateParam(key: String, value: String) {
        viewModelScope.launch {
            // Copies the current payload, sets the key and stores the copy; for {a=1}, key b and
            // value 2 give {a=1, b=2}, while an existing key is overwritten.
            val mutableMap = state.value.payload.toMutableMap()
                mutableMap[key] = value
                updateState { it.copy(payload = mutableMap) }
        }
    }

    private fun finishBinding() {
        viewModelScope.launch {
            emitSideEffect(PaymentEffect.ShowMirPayError)
        }
    }

    private fun logScreenView() {
        viewModelScope.launch {
            analyticsLogger.logEvent("binding_card_screen_view", mapOf("acquire" to "yookassa"))
        }
    }

    /**
     * Public and also reached through events. An empty key skips the merge, so the default
     * arguments report the payload as it is; every report is marked as a card operation via
     * Yookassa from the web view.
     */
    fun saveCardResult(isSuccess: Boolean, key: String = "", value: String = "") {
        viewModelScope.launch {
            if (key.isNotEmpty()) {
                val mutableMap = state.value.payload.toMutableMap()
                mutableMap[key] = value
                updateState { it.copy(payload = mutableMap) }
            }

            // An empty payload is reported as null
            paymentRepository.reportPaymentResult(
                PaymentResultReportRequest(
                    operationType = PaymentResultReportRequest.OperationType.CARD,
                    isSuccess = isSuccess,
                    acquiringType = PaymentProvider.Yookassa,
                    apsType = null,
                    source = PaymentResultReportRequest.Source.WEB_VIEW,
                    payload = state.value.payload.takeIf { it.isNotEmpty() }
                )
            )
        }
    }

    companion object
}
