/*
 * Runs the screen shown while a card is bound through a bank payment link, moving its screen state
 * between processing, success, fail and timeout fail. Screen actions arrive through onEvent.
 * StartDataCollecting listens for websocket events, StartTimeoutCountdown starts a timer whose
 * length comes from remote config, and CheckNewCard compares card lists; all three end in
 * handleProcessingResult. The collecting job and the timer job are kept in fields so that a socket
 * event, a success or clearing the view model can stop them. Each result is also reported to the
 * payment backend and logged to analytics under the provider's name.
 */
package app.bank.processing

import analytics.AnalyticsLogger
import android.app.Application
import androidx.lifecycle.viewModelScope
import app.mvi.LegacyMviViewModel
import app.resources2.ResourceIds
import app.subscription4.PaymentMethod
import app.subscription4.PaymentProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import payment.acquiring.AcquiringBankProvider
import payment.api.PaymentApi
import ru.altavan.base_cards.CardInteractor
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.ProcessingPendingTimeout
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.data_payment.api.entity.PaymentResultReportRequest
import ru.altavan.feature_acquiring_bank_processing.api.AcquiringBankProcessingArgument
import websocket.WebsocketInteractor

/**
 * The initial state holds only the bank type from the argument, and every later screen change is
 * made through reduce inside an intent block.
 */
internal class BankProcessingViewModel(
    private val application: Application,
    private val argument: AcquiringBankProcessingArgument,
    private val cardsInteractor: CardInteractor,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val logger: Logger,
    private val analyticsLogger: AnalyticsLogger,
    private val websocketInteractor: WebsocketInteractor,
    private val paymentRepository: PaymentApi,
    private val dispatcher: CoroutineDispatcher,
) : LegacyMviViewModel<AcquiringBankProcessingState, ProcessingEffect, ProcessingAction>(
    AcquiringBankProcessingState(acquiringBankType = argument.acquiringBankType),
) {

    /**
     * Holds the running countdown so that a restart, a socket event or a success can cancel it
     * before it reports a timeout.
     */
    private var timeoutJob: Job? = null
    /**
     * Holds the websocket collector, so repeated StartDataCollecting actions replace it instead of
     * stacking collectors.
     */
    private var collectJob: Job? = null

    /**
     * Either field may still be null if its start action never arrived, and the safe calls skip
     * it.
     */
    private fun cancelJobs() {
        timeoutJob?.cancel()
        collectJob?.cancel()
    }

    /**
     * Compares the cached card list with a forced refresh, both without pending cards. For
     * example, cached ids {1, 2} and refreshed ids {1, 2, 3} make card 3 new. If nothing is new,
     * no state changes and nothing is reported.
     */
    private fun checkNewCardAdded() {
        intent {
            val savedCards = cardsInteractor.getCardViewDataList(forceUpdate = false)
                .filter { it.isPending == false }
            val forceCards = cardsInteractor.getCardViewDataList(forceUpdate = true)
                .filter { it.isPending == false }
            val hasNewAddedCard = forceCards.any { card ->
                !savedCards.map { it.id }.contains(card.id)
            }
            if (hasNewAddedCard) {
                // The card type passed is the state's own provider type, so this always takes the
                // success branch of handleProcessingResult.
                handleProcessingResult(
                    isSuccess = true,
                    cardType = state.acquiringBankType.type,
                    isTimeOutReached = false,
                )
            }
        }
    }

    /**
     * Залогуем тап по кнопке при Binding APS
     */
    private fun reportPaymentTap(isSuccessBinding: Boolean) {
        // Navigation happens on every close, and the target depends on whether the flow was
        // started from auth. The analytics tap is logged only when binding did not succeed.
        intent {
            if (argument.isFromAuth) {
                postSideEffect(ProcessingEffect.ShowMapScreen)
            } else {
                postSideEffect(ProcessingEffect.ReturnToEntryPoint)
            }

            if (!isSuccessBinding) {
                // This when is exhaustive over the two providers, so adding a provider needs a new
                // branch here and in the other provider mappings in this class.
                val apsName = when (state.acquiringBankType) {
                    AcquiringBankProvider.SBER_PAY -> "sberpay"
                    AcquiringBankProvider.TINKOFF_PAY -> "tinkoffpay"
                }
                analyticsLogger.logEvent(
                    event = "binding_aps_processing_tap_ok",
                    parameters = mapOf("aps_name" to apsName),
                )
            }
        }
    }

    /**
     * Reports the binding_aps_processing analytics event.
     */
    private fun reportProcessingStarted() {
        // Called from inside the collecting coroutine, so the event is logged once each time
        // collection starts.
        intent {
            intent {
                val apsName = when (state.acquiringBankType) {
                    AcquiringBankProvider.SBER_PAY -> "sberpay"
                    AcquiringBankProvider.TINKOFF_PAY -> "tinkoffpay"
                }
                analyticsLogger.logEvent(
                    event = "binding_aps_processing",
                    parameters = mapOf("aps_name" to apsName),
                )
            }
        }
    }

    /**
     * Отправляет результат финансовой операции проведенной по сбер или тинькофф пей ссылке
     *
     * @param isSuccess true если платеж прошел успешно
     */
    fun reportPaymentResult(isSuccess: Boolean) {
        // Maps SBER_PAY to the SBERPAY method through Yookassa, and TINKOFF_PAY to the TINKOFF
        // method through CloudPayments. handleProcessingResult also calls it after every result.
        intent {
            val paymentMethod = when (argument.acquiringBankType) {
                AcquiringBankProvider.SBER_PAY -> PaymentMethod.SBERPAY
                AcquiringBankProvider.TINKOFF_PAY -> PaymentMethod.TINKOFF
            }

            val paymentProvider = when (argument.acquiringBankType) {
                AcquiringBankProvider.SBER_PAY -> PaymentProvider.Yookassa
                AcquiringBankProvider.TINKOFF_PAY -> PaymentProvider.CloudPayments
            }

            // Operation type, source and the null payload are fixed, so only the success flag and
            // the provider pair vary between reports.
            val request = PaymentResultReportRequest(
                operationType = PaymentResultReportRequest.OperationType.CARD,
                isSuccess = isSuccess,
                acquiringType = paymentProvider,
                apsType = paymentMethod,
                source = PaymentResultReportRequest.Source.APP,
                payload = null,
            )

            paymentRepository.reportPaymentResult(request)
        }
    }

    private fun setProcessingAfterDelay() {
        intent {
            // The switch to the processing state waits a fixed 3000 ms.
            delay(3000L)

            reduce { setProcessingState(state) }
        }
    }

    private fun startCollectingProcessingData() {
        // The previous collector is cancelled first, so only one stream feeds results at a time.
        collectJob?.cancel()
        collectJob = viewModelScope.launch(dispatcher) {
            logger.createInfoLog("processing data collecting was started")
                .withType("bankProcessing")
                .withAction("start_collecting_processing_data")
                .send()

            reportProcessingStarted()

            // collectLatest cancels the handling of an earlier event if a newer one arrives while
            // refreshCards is still running.
            websocketInteractor.observePendingBankProcessing().collectLatest { event ->
                timeoutJob?.cancel()
                cardsInteractor.refreshCards()
                // A null success flag counts as failure. A null card type becomes an empty string,
                // which is compared with the provider type like any other value.
                val isSuccess = event.isSuccess == true
                val cardType = event.cardType?.type ?: ""

                handleProcessingResult(
                    isSuccess = isSuccess,
                    cardType = cardType,
                    isTimeOutReached = false,
                )
            }
        }
    }

    private fun startTimeoutCountdown() {
        timeoutJob?.cancel()
        timeoutJob = viewModelScope.launch(dispatcher) {
            // The config value is in seconds; for example, 60 becomes 60 × 1000 = 60000 ms.
            val timeoutInMilliSec = flagrConfigRepository.getFlagrConfig(ProcessingPendingTimeout::class.java).timeout.toLong() * 1000

            logger.createInfoLog("time out timer started")
                .withType("bankProcessing")
                .withAction("start_time_countdown")
                .send()

            delay(timeoutInMilliSec)

            // A timeout passes an empty card type and the timeout flag, and handleProcessingResult
            // decides the state from both.
            handleProcessingResult(
                isSuccess = false,
                cardType = "",
                isTimeOutReached = true,
            )
        }
    }

    private fun onTryAgainClicked() {
        intent {
            // Resets the screen to processing and reopens the same bank redirect URL. The jobs are
            // not restarted here.
            reduce { setProcessingState(state) }
            postSideEffect(ProcessingEffect.OpenBankRedirectUrl(argument.bankRedirectUrl))

            logger.createInfoLog("user click try again button")
                .withType("bankProcessing")
                .withAction("try_bank_processing_action")
                .send()
        }
    }

    /**
     * Only a card type equal to the provider's type moves the screen to success or fail; otherwise
     * only a timeout changes the state. For example, a successful socket event carrying another
     * provider's type leaves the screen unchanged, yet it is still reported as a success and
     * logged.
     */
    private fun handleProcessingResult(
        isSuccess: Boolean,
        cardType: String,
        isTimeOutReached: Boolean,
    ) {
        intent {
            val apsName = when (state.acquiringBankType) {
                AcquiringBankProvider.SBER_PAY -> "sberpay"
                AcquiringBankProvider.TINKOFF_PAY -> "tinkoffpay"
            }
            val isCurrentProvider = cardType == state.acquiringBankType.type

            when {
                // Success: card added with matching provider
                isSuccess && isCurrentProvider -> {
                    // Only success stops both jobs. After a fail, collection keeps running, so a
                    // later socket success can still move the screen to success.
                    reduce { setSuccessState(state) }

                    // Останавливаем джобы для прекращения обработки новых данных
                    cancelJobs()

                    analyticsLogger.logEvent(
                        event = "binding_aps_verify_success",
                        parameters = mapOf(
                            "aps_name" to apsName,
                            "type" to "fullscreen",
                        ),
                    )
                }
                // Fail: matching provider, but card was not added
                !isSuccess && isCurrentProvider -> {
                    reduce { setFailState(state) }
                    analyticsLogger.logEvent(
                        event = "binding_aps_verify_error",
                        parameters = mapOf(
                            "aps_name" to apsName,
                            "aps_text_error" to application.getString(ResourceIds.apsErrorText),
                            "type" to "fullscreen",
                        ),
                    )
                }
                // Timeout fail
                isTimeOutReached -> reduce { setTimeoutFailState(state) }
            }

            // This report runs for every call, whichever branch was taken or if none was, and a
            // timeout is reported as false.
            reportPaymentResult(isSuccess)

            logger.createInfoLog("card was update by socket or timeout was reached")
                .withType("bankProcessing")
                .withAction("card_update_action")
                .withField("is_success", isSuccess.toString())
                .withField("card_type", cardType)
                .withField("is_time_out_reached", isTimeOutReached.toString())
                .send()
        }
    }

    /**
     * Each of the state helpers below copies the state and changes only screenState.
     */
    private fun setProcessingState(state: AcquiringBankProcessingState): AcquiringBankProcessingState = state.copy(
        screenState = AcquiringBankScreenState.PROCESSING,
    )

    private fun setSuccessState(state: AcquiringBankProcessingState): AcquiringBankProcessingState = state.copy(
        screenState = AcquiringBankScreenState.SUCCESS,
    )

    private fun setFailState(state: AcquiringBankProcessingState): AcquiringBankProcessingState = state.copy(
        screenState = AcquiringBankScreenState.FAIL,
    )

    private fun setTimeoutFailState(state: AcquiringBankProcessingState): AcquiringBankProcessingState = state.copy(
        screenState = AcquiringBankScreenState.TIMEOUT_FAIL,
    )

    /**
     * The jobs run in viewModelScope, and cancelling them here comes before the base class clears.
     */
    override fun onCleared() {
        cancelJobs()
        super.onCleared()
    }

    /**
     * ProcessCardUpdate lets the screen feed a result straight into the same handling used by the
     * socket and the timer.
     */
    override fun onEvent(action: ProcessingAction) {
        when (action) {
            is ProcessingAction.CheckNewCard -> checkNewCardAdded()
            is ProcessingAction.StartTimeoutCountdown -> startTimeoutCountdown()
            is ProcessingAction.StartDataCollecting -> startCollectingProcessingData()
            is ProcessingAction.SetProcessingState -> setProcessingAfterDelay()
            is ProcessingAction.CloseScreen -> reportPaymentTap(action.isSuccessBinding)
            is ProcessingAction.ProcessCardUpdate -> handleProcessingResult(
                isSuccess = action.isSuccess,
                cardType = action.cardType,
                isTimeOutReached = action.isTimeOutReached,
            )
            is ProcessingAction.TryBankProcessingAgain -> onTryAgainClicked()
        }
    }
}
