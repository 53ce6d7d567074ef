/*
 * Drives the screen that waits for an MtsPay card binding to finish and then decides its outcome.
 * The first InitAction writes session parameters into the view state. When the argument's binding
 * state is Process, it also starts listening on the websocket; an Error state is reported at once
 * as a failed payment. Each resume starts a timeout whose length comes from a remote config, plus
 * a fixed five-second timer that sets isVerifying. Whichever comes first, a websocket binding
 * event or the timeout, runs one verification that compares card lists, reports the result and
 * updates the state.
 */
package ru.altavan.feature_mts_pay_processing.impl.presentation

import analytics.AnalyticsLogger
import android.app.Application
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import app.mvi.BaseViewModel
import payment.api.PaymentApi
import app.subscription4.PaymentProvider
import app.resources2.ResourceIds
import ru.altavan.base_cards.CardInteractor
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_mts_pay.entity.MtsPayBindingState
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.ProcessingPendingTimeout
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.data_payment.api.entity.PaymentResultReportRequest
import ru.altavan.feature_mts_pay_processing.api.MtsPayProcessingArgument
import viewstate.MtsPayViewState
import websocket.WebsocketInteractor

class MtsPayProcessingViewModel(
    private val application: Application,
    private val argument: MtsPayProcessingArgument,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val cardsInteractor: CardInteractor,
    private val websocketInteractor: WebsocketInteractor,
    private val paymentRepository: PaymentApi,
    private val logger: Logger,
    private val dispatcher: CoroutineDispatcher,
    private val analyticsLogger: AnalyticsLogger
) : BaseViewModel<MtsPayViewState, ContainerEffect, ContainerAction>(MtsPayViewState()) {

    // Set by the first InitAction; a fragment recreated over this view model sends it again.
    private var isInitialized = false

    /**
     * Runs the websocket collection; startDataCollection cancels and replaces it, and the first
     * binding event or the timeout cancels it.
     */
    private var collectJob: Job? = null
    /**
     * Pending timeout from startCountdown; a binding event cancels it, and each resume replaces
     * it, so the wait restarts from zero.
     */
    private var timeoutJob: Job? = null
    /**
     * Five-second timer from startCountdown, restarted on every resume in the same way as
     * timeoutJob.
     */
    private var countdownJob: Job? = null
    /**
     * Makes verifyBindingResult do its work at most once per view model, even when both the
     * websocket event and the timeout fire; nothing resets it.
     */
    private val verificationStarted = AtomicBoolean(false)

    override fun onEvent(event: ContainerAction) {
        when (event) {
            ContainerAction.InitAction -> if (!isInitialized) {
                isInitialized = true
                observeBindingState()
            }
            ContainerAction.OnResumedAction -> onResumed()
            // Chooses its return effect from the argument flags, unlike OnBackClickAction, which
            // always emits ReturnToEntryPointEffect.
            ContainerAction.OnReturnToEntryPointAction -> onBindingStatusChanged()
            ContainerAction.OnBackClickAction -> requestCardBinding()
        }
    }

    private fun observeBindingState() {
        viewModelScope.launch(dispatcher) {
            // Session parameters are stored before anything is reported, so the failure report in
            // the Error branch below already carries them.
            prepareSessionState()
            updateState { it.copy(bindingState = argument.bindingState) }
            if (argument.bindingState is MtsPayBindingState.Process) {
                startDataCollection()
                analyticsLogger.logEvent(ANALYTICS_EVENT_BINDING_CARD_PROCESSING, mapOf(ANALYTICS_PARAM_ACQUIRE to ANALYTICS_PARAM_VALUE))
            }
            if (argument.bindingState is MtsPayBindingState.Error) {
                reportPaymentResult(false)
                analyticsLogger.logEvent(
                    ANALYTICS_EVENT_BINDING_CARD_VERIFY_ERROR,
                    mapOf(
                        ANALYTICS_PARAM_ACQUIRE to ANALYTICS_PARAM_VALUE,
                        ANALYTICS_PARAM_TEXT_ERROR to (argument.bindingState as MtsPayBindingState.Error).message
                    )
                )
            }
        }
    }

    private fun verifyBindingResult() {
        // compareAndSet flips the flag before the launch, so a second caller returns even while
        // the first check is still running.
        if (!verificationStarted.compareAndSet(false, true)) return
        viewModelScope.launch(dispatcher) {
            // The list fetched with false serves as the earlier snapshot and the one fetched with
            // true as the current one; findNewMtsPayCard compares them by id.
            val previousCards = cardsInteractor.getCardViewDataList(false)
            val currentCards = cardsInteractor.getCardViewDataList(true)
            val boundCard = findNewMtsPayCard(previousCards, currentCards)
            if (boundCard != null) {
                reportPaymentResult(true)
                updateState { it.copy(bindingState = MtsPayBindingState.Success) }
                emitEffect(ContainerEffect.SetCardBoundResultEffect)
                analyticsLogger.logEvent(ANALYTICS_EVENT_BINDING_CARD_VERIFY_SUCCESS, mapOf(ANALYTICS_PARAM_ACQUIRE to ANALYTICS_PARAM_VALUE))
            } else {
                reportPaymentResult(false)
                updateState { it.copy(bindingState = MtsPayBindingState.Error("")) }
                analyticsLogger.logEvent(
                    ANALYTICS_EVENT_BINDING_CARD_VERIFY_ERROR,
                    mapOf(
                        ANALYTICS_PARAM_ACQUIRE to ANALYTICS_PARAM_VALUE,
                        ANALYTICS_PARAM_TEXT_ERROR to application.getString(ResourceIds.card_verification_error),
                    )
                )
            }
        }
    }

    // A card counts as bound when it is an MtsPay card missing from the cached list
    private fun findNewMtsPayCard(
        cacheCards: List<CardViewData>,
        newCards: List<CardViewData>
    ): CardViewData? {
        // Example: previous ids 1 and 2, with current cards 1, 2 and 3 where card 3 is of type
        // MtsPay, yields card 3. A new card of another acquiring type is skipped, and with no
        // match the result is null.
        val previousIds = cacheCards.map { it.id }
        val newCard = newCards.firstOrNull { card ->
            card.id !in previousIds && card.acquiringType == CardViewData.AcquiringType.MtsPay
        }
        // Sets selectedCard, null included, in its own coroutine, so this update can land after
        // the caller has moved on.
        viewModelScope.launch { updateState { it.copy(selectedCard = newCard) } }
        return newCard
    }

    private fun onResumed() {
        viewModelScope.launch(dispatcher) { startCountdown() }
    }

    private fun onBindingStatusChanged() {
        viewModelScope.launch {
            // isFromAuth is checked first, so when both flags are set the auth result effect wins.
            if (argument.isFromAuth) {
                emitEffect(ContainerEffect.ReturnResultEffect)
            } else if (argument.isFromWidget) {
                emitEffect(ContainerEffect.ReturnWidgetResultEffect)
            } else {
                emitEffect(ContainerEffect.ReturnToEntryPointEffect)
            }
        }
    }

    private fun requestCardBinding() {
        viewModelScope.launch { emitEffect(ContainerEffect.ReturnToEntryPointEffect) }
    }

    private suspend fun prepareSessionState() {
        // Error becomes a map holding its message, which is stored below through toString();
        // Process becomes success; other states leave a blank value.
        val sdkResultType: Any = when (argument.bindingState) {
            is MtsPayBindingState.Error -> mapOf("error" to (argument.bindingState as MtsPayBindingState.Error).message)
            is MtsPayBindingState.Process -> "success"
            else -> ""
        }
        val entryPoint = if (argument.isFromWidget) "widget" else "default"
        // Copies the current params so keys already in the state are kept; the three keys set here
        // overwrite any earlier values.
        val newSessionState = state.value.sessionParams.toMutableMap().also {
            it["sdkResultType"] = sdkResultType.toString()
            it["entryPoint"] = entryPoint
            it["sessionId"] = argument.sessionId
        }
        updateState { it.copy(sessionParams = newSessionState) }
    }

    suspend fun reportPaymentResult(isSuccess: Boolean) {
        // An empty params map is sent as null rather than as an empty map.
        val sessionState = state.value.sessionParams.takeIf { it.isNotEmpty() }
        paymentRepository.reportPaymentResult(
            PaymentResultReportRequest(
                PaymentResultReportRequest.OperationType.CARD,
                isSuccess,
                PaymentProvider.MtsPay,
                null,
                PaymentResultReportRequest.Source.SDK,
                sessionState,
            )
        )
    }

    private fun markCardVerified() {
        // Sets isVerifying to true; only the countdown started in startCountdown calls this.
        viewModelScope.launch { updateState { it.copy(isVerifying = true) } }
    }

    private fun startDataCollection() {
        // Cancels any earlier collection so that only one websocket observer is left running.
        collectJob?.cancel()
        collectJob = viewModelScope.launch(dispatcher) {
            logger
                .createInfoLog("processing data collecting was started")
                .withType("mtsPayProcessing")
                .withAction("start_collecting_processing_data")
                .send()
            // The first binding event stops the timeout and the collection itself
            websocketInteractor.observeMtsPayBinding().collectLatest {
                timeoutJob?.cancel()
                // Cancelling collectJob from inside its own collector stops any later events.
                // verifyBindingResult still runs, because it is called before any suspension and
                // launches its own coroutine in viewModelScope.
                collectJob?.cancel()
                verifyBindingResult()
            }
        }
    }

    private fun startCountdown() {
        timeoutJob?.cancel()
        countdownJob?.cancel()
        timeoutJob = viewModelScope.launch(dispatcher) {
            // Only the Process state gets a timeout; the countdownJob below still runs for every
            // state.
            if (argument.bindingState !is MtsPayBindingState.Process) return@launch
            val pendingTimeout = flagrConfigRepository
                .getFlagrConfig(ProcessingPendingTimeout::class.java)
                .timeout
            logger
                .createInfoLog("time out timer started")
                .withType("mtsPayProcessing")
                .withAction("start_time_countdown")
                .send()
            // The config value is in seconds, so a timeout of 30 waits 30000 ms; a zero or
            // negative value makes delay return at once.
            delay(pendingTimeout * MILLIS_IN_SECOND)
            // On timeout the websocket listening stops and verification is forced; it reports
            // failure unless a new MtsPay card is already in the list.
            collectJob?.cancel()
            verifyBindingResult()
        }
        countdownJob = viewModelScope.launch(dispatcher) {
            delay(COUNTDOWN_DURATION_MILLIS)
            markCardVerified()
        }
    }

    companion object {
        private const val ANALYTICS_EVENT_BINDING_CARD_PROCESSING = "binding_card_processing"
        private const val ANALYTICS_EVENT_BINDING_CARD_VERIFY_SUCCESS = "binding_card_verify_success"
        private const val ANALYTICS_EVENT_BINDING_CARD_VERIFY_ERROR = "binding_card_verify_error"
        private const val ANALYTICS_PARAM_ACQUIRE = "acquire"
        private const val ANALYTICS_PARAM_VALUE = "mtspay"
        private const val ANALYTICS_PARAM_TEXT_ERROR = "verify_card_text_error"
        /**
         * Converts the config timeout from seconds to the milliseconds that delay expects.
         */
        private const val MILLIS_IN_SECOND = 1000L
        /**
         * Delay in milliseconds before markCardVerified sets isVerifying after each resume.
         */
        private const val COUNTDOWN_DURATION_MILLIS = 5000L
    }
}
