/*
 * Drives a PIX payment screen: on creation it asks lorroDorInteractor for a purchase. For
 * PIX_BEPAID it then shows the returned hash at once. For PIX_MONETIX it first polls pixRepository
 * until the payment reports FULFILLED and a PIX link. Once a link is shown, a websocket collector
 * held in paymentJob and a timer-driven final check through handlePaymentResult both try to settle
 * the state as SUCCESS or ERROR_PAYMENT. pollTimer and paymentJob are shared by every path, and
 * the success, error, navigation and onCleared paths stop the timer and cancel the job.
 */
package mitetec

import androidx.lifecycle.viewModelScope

import api.entity.request.BuyLorroDorByApsRequest

import ru.altavan.data_payment.api.entity.ApsTransactionStatusResponse
import ru.altavan.data_pix_payment.api.entity.PixPaymentResponse
import ru.altavan.feature_main_screen.tariff_package.api.entity.PixType
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorPixPaymentArgument

import app.mvi.BaseViewModel
import app.result2.Result2
import app.subscription4.PaymentMethod

import websocket.WebsocketInteractor

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import timer.PollTimer

import payment.api.PaymentApi

import jallador.PixRepository

import tariffpackages.LorroDorInteractor

internal class LorroDorPixPaymentViewModel(
    private val websocketInteractor: WebsocketInteractor,
    private val lorroDorPixPaymentArgument: LorroDorPixPaymentArgument,
    private val lorroDorInteractor: LorroDorInteractor,
    private val pixRepository: PixRepository,
    private val paymentRepository: PaymentApi,
) : BaseViewModel<ScreenUiState, ScreenEffect, ScreenEvent>(ScreenUiState()) {
    /**
     * Shared by both polling loops; stopping it is how the success, error and navigation paths end
     * polling.
     */
    private val pollTimer = PollTimer()

    /**
     * Holds the websocket collector; connectWebsocket cancels and joins the previous one before
     * launching, so at most one runs at a time.
     */
    private var paymentJob: Job? = null

    init {
        // The purchase starts as soon as the ViewModel is built, with no event needed from the
        // screen.
        buyLorroDor()
    }

    private fun buyLorroDor() {
        viewModelScope.launch {
            updateState {
                copy(
                    state = PixPaymentState.PIX_HASH_LOADING,
                    minutes = lorroDorPixPaymentArgument.minutes,
                )
            }
            val pixType = lorroDorPixPaymentArgument.pixType
            // The when is exhaustive over PixType, so a new PixType constant will not compile here
            // until it is mapped.
            val paymentMethod = when (pixType) {
                PixType.PIX_BEPAID -> PaymentMethod.BEPAID_PIX
                PixType.PIX_MONETIX -> PaymentMethod.PIX
            }

            when (val result = lorroDorInteractor.buyLorroDorByAps(
                BuyLorroDorByApsRequest(
                    minutePassId = lorroDorPixPaymentArgument.minutePassId,
                    vendorId = lorroDorPixPaymentArgument.vendorId,
                    cityId = lorroDorPixPaymentArgument.cityId,
                    apsType = paymentMethod
                )
            )) {
                is Result2.Error -> updateState { copy(state = PixPaymentState.ERROR_WITH_HASH) }
                is Result2.Success -> {
                    when (pixType) {
                        PixType.PIX_BEPAID -> {
                            updateState {
                                copy(
                                    state = PixPaymentState.WAITING_PIX_PAYMENT,
                                    pixLink = result.data.data?.hash.orEmpty(),
                                    apsTransactionId = result.data.data?.apsTransactionId.orEmpty()

                                )
                            }
                            // connectWebsocket returns once the collector is launched, so
                            // startPolling then suspends this coroutine on the timer.
                            connectWebsocket()
                            startPolling()
                        }
                        //получаем payment internal id для дальнейшего поллинга и получения pix link
                        PixType.PIX_MONETIX -> {
                            // apsTransactionId is stored before polling starts, so it is available
                            // while the PIX link and the payment are awaited.
                            updateState { copy(apsTransactionId = result.data.data?.apsTransactionId.orEmpty()) }
                            pollPixPayment(result.data.data?.paymentInternalId.orEmpty())
                        }
                    }
                }
            }
        }
    }

    /**
     * Suspends until the ticks flow ends; collectLatest cancels a request still running when the
     * next tick arrives.
     */
    private suspend fun pollPixPayment(paymentInternalId: String) {
        pollTimer.waitTick()
        pollTimer.ticks().collectLatest {
            // A tick of zero or less means the link never arrived in time.
            if (it <= 0) {
                updateState { copy(state = PixPaymentState.ERROR_PAYMENT) }
                return@collectLatest
            }
            val pixResult = pixRepository.getPixPayment(paymentInternalId)
            // A failed request is ignored and the next tick tries again.
            if (pixResult !is Result2.Success) return@collectLatest
            when (pixResult.data.paymentStatus) {
                PixPaymentResponse.PixPaymentStatus.PAYMENT_NOT_FOUND,
                PixPaymentResponse.PixPaymentStatus.FAILED -> {
                    updateState { copy(state = PixPaymentState.ERROR_PAYMENT) }
                    return@collectLatest
                }

                PixPaymentResponse.PixPaymentStatus.FULFILLED -> {
                    // Stopped first so this link-polling loop ends before startPolling waits on
                    // the same timer.
                    pollTimer.stop()
                    // коннектимся к сокетам, коннектимся к поллингу
                    connectWebsocket()
                    updateState {
                        copy(
                            state = PixPaymentState.WAITING_PIX_PAYMENT,
                            pixLink = pixResult.data.pixLink.orEmpty()
                        )
                    }
                    // Runs inside this collectLatest block, so the final-check wait happens in the
                    // same coroutine.
                    startPolling()
                }

                else -> return@collectLatest
            }
        }
    }

    private fun handlePaymentResult() {
        viewModelScope.launch {
            // A snapshot read once; every later check in this call uses this copy, not the live
            // state.
            val currentState = state.value
            //не срабатываем когда уже отбратка
            if (currentState.state == PixPaymentState.SUCCESS ||
                currentState.state == PixPaymentState.ERROR_WITH_HASH ||
                currentState.state == PixPaymentState.ERROR_PAYMENT
            ) {
                return@launch
            }
            // The apsTransactionId is the key for the status request; an empty pixLink means no
            // link has been received yet.
            if (currentState.pixLink.isNullOrEmpty()) {
                return@launch
            }
            // request errors are shown only when isLoading is set
            val isLoading = currentState.isLoading

            when (val result =
                paymentRepository.getApsTransactionStatus(currentState.apsTransactionId.orEmpty())) {
                is Result2.Error -> if (isLoading) {
                    updateState { copy(state = PixPaymentState.ERROR_PAYMENT) }
                }

                is Result2.Success -> {
                    val errorMessage = result.data.data?.errorMessage
                    // For example, PENDING on a Confirm (isLoading false) reconnects the websocket
                    // and keeps waiting, while PENDING on the final tick (isLoading true) becomes
                    // ERROR_PAYMENT with the server's message.
                    when (result.data.data?.model?.status) {
                        ApsTransactionStatusResponse.Status.SUCCEED -> {
                            pollTimer.stop()
                            paymentJob?.cancel()
                            updateState { copy(state = PixPaymentState.SUCCESS) }
                        }

                        ApsTransactionStatusResponse.Status.FAILED -> {
                            showError(errorMessage)
                        }

                        ApsTransactionStatusResponse.Status.PENDING -> {
                            if (isLoading) {
                                showError(errorMessage)
                            } else {
                                connectWebsocket()
                            }
                        }

                        else -> connectWebsocket()
                    }
                }
            }
        }
    }

    /**
     * Sends CloseEvent with the current pixLink, or an empty string if none has arrived.
     */
    private fun sendPaymentDataEffect() {
        viewModelScope.launch {
            emitSideEffect(
                ScreenEffect.CloseEvent(state.value.pixLink.orEmpty())
            )
        }
    }

    private fun sendCloseEffect() {
        viewModelScope.launch {
            pollTimer.stop()
            // cancelAndJoin waits for the collector to finish, so it cannot update state after the
            // effect is emitted.
            paymentJob?.cancelAndJoin()
            emitSideEffect(ScreenEffect.RenewEvent)
        }
    }

    private fun sendBackEffect() {
        viewModelScope.launch {
            pollTimer.stop()
            // Same ordering as sendCloseEffect: stop the timer and settle the collector first,
            // then navigate.
            paymentJob?.cancelAndJoin()
            emitSideEffect(ScreenEffect.NavigateEvent)
        }
    }

    /**
     * Ends both waiting paths, then records ERROR_PAYMENT along with the server's message, which
     * may be null.
     */
    private suspend fun showError(errorMessage: String?) {
        pollTimer.stop()
        paymentJob?.cancel()
        updateState {
            copy(
                state = PixPaymentState.ERROR_PAYMENT,
                errorMessage = errorMessage
            )
        }
    }

    private suspend fun connectWebsocket() {
        // Joining before relaunching keeps two collectors from updating state at once.
        paymentJob?.cancelAndJoin()
        paymentJob = viewModelScope.launch {
            websocketInteractor.results().collectLatest { result ->
                if (result.isSuccess == true) {
                    updateState { copy(state = PixPaymentState.SUCCESS) }
                } else {
                    updateState { copy(state = PixPaymentState.ERROR_PAYMENT) }

                }
                // Stopped after each websocket result so the timer's final check does not run as
                // well.
                pollTimer.stop()
            }
        }
    }

    private suspend fun startPolling() {
        pollTimer.waitTick()
        pollTimer.ticks().collectLatest {
            // Positive ticks are skipped; if ticks run 2, 1, 0, only 0 triggers the single final
            // check.
            if (it > 0) return@collectLatest
            // isLoading is set before handlePaymentResult reads state.value, so this final
            // check reports request errors and a still-PENDING status as ERROR_PAYMENT.
            updateState { copy(isLoading = true) }
            handlePaymentResult()
            pollTimer.stop()
        }
    }

    /**
     * BackAction sends the pixLink with CloseEvent, BuySolteTiaAction navigates, Confirm checks
     * the status now, and CheckCyviRioStatus emits RenewEvent.
     */
    override fun handleEvent(event: ScreenEvent) {
        when (event) {
            is ScreenEvent.BackAction -> sendPaymentDataEffect()
            is ScreenEvent.BuySolteTiaAction -> sendBackEffect()
            is ScreenEvent.Confirm -> handlePaymentResult()
            is ScreenEvent.CheckCyviRioStatus -> sendCloseEffect()
        }
    }

    override fun onCleared() {
        // Cancel without join, since the ViewModel scope is being cleared anyway.
        pollTimer.stop()
        paymentJob?.cancel()
        super.onCleared()
    }
}
