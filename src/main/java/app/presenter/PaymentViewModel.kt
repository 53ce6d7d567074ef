/*
 * Drives the payment confirmation screen for two scenarios, card registration and regular payment,
 * and picks between them by the scenario type on each call. Input and start requests run on the io
 * scheduler and return on the main thread. Their results become one-shot LiveData events for the
 * view: loading and processing flags, 3DS challenge requests, the final result message and errors.
 * A successful payment goes to a progress screen or a result screen, or ends with a message, and
 * it may first register an auto payment when OTP is required. A resend timer runs while an input
 * request is pending, and every subscription is passed to bindDisposable.
 */
package app.presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import app.payment.flow2.AuthStep
import app.payment.flow2.ExtAuthStep
import app.payment.flow2.ThreeDsChallenge
import app.payment.flow2.ThreeDsMethodStep
import app.payment.model.AutoPaymentStatus
import ui.base.BaseViewModel
import app.payment.binding.CardBinding
import ui2.SingleLiveEvent
import ui2.TickCountDownTimer
import checkout.payment.PaymentController
import checkout.payment.PaymentDataSource
import app.payment.core.PayError
import app.ui.getErrorMessage
import app.ui.logError
import pay.error.PayException
import confirm.PaymentInput
import app.payment.model4.CardRegisterMessage
import message.PayActionMessage
import app.payment.model4.PaymentResult
import app.payment.method.CardBrand
import app.payment.method.OperationStatus
import app.payment.method.PaymentSuccessResult
import ru.telvolin.paysdk.PaySdk
import app.rx.subscribeSingle
import app.payment.model2.ScenarioType
import io.reactivex.schedulers.Schedulers
import sharedstate.ShareDataStore
import threeds.challenge.ChallengeRequest
import app.analytics.events.ConfirmationController
import usecase.PaymentScenarioUseCase
import app.analytics.events.PaymentStateSource
import app.analytics.events.PaymentView
import app.analytics.events.PaymentView2
import app.analytics.events.ResultMessageProvider
import usecase.SuccessResultScreenVisible

/**
 * ViewModel implementing [PaymentScreenView].
 */
class PaymentViewModel(
    private val paymentConfirmUseCase: PaymentController,
    private val analyticsUseCase: PaymentView2,
    private val successResultScreenVisible: SuccessResultScreenVisible,
    private val resultMessageUseCase: ResultMessageProvider,
    private val autoPaymentRegisterUseCase: ConfirmationController,
    private val metricPushEvent: PaymentView,
    private val cardRegisterConfirmUseCase: PaymentDataSource,
    private val paymentScenarioUseCase: PaymentScenarioUseCase,
    private val shareDataRepository: ShareDataStore,
    private val bnplUseCase: PaymentStateSource
) : BaseViewModel(), PaymentScreenView {

    // Timers
    private var resendTimer: TickCountDownTimer? = null

    // Events exposed through the PaymentScreenView interface
    private val objectEvent = SingleLiveEvent<Any>()
    /**
     * Holds the latest auth step from the payment controller. Besides being observed, it is read
     * back by reportThreeDsError to label errors and by onResume to compare with the controller's
     * current state.
     */
    private val threeDsErrorEvent = SingleLiveEvent<AuthStep>()
    /**
     * Carries a 3DS challenge request from either start flow; the processing flag is cleared just
     * before a challenge is emitted.
     */
    private val resultEvent = SingleLiveEvent<ChallengeRequest>()
    private val progressVisible = SingleLiveEvent<Boolean>()
    private val screenVisible = SingleLiveEvent<Boolean>()
    private val loadingState = SingleLiveEvent<Boolean>()
    private val processingState = SingleLiveEvent<Boolean>()
    /**
     * Emits the result message that ends the flow in three cases: after a success when no result
     * screen is shown, after a card binding, and on back in the mini widget with a saved card.
     */
    private val messageState = SingleLiveEvent<PaymentResult>()
    private val errorState = SingleLiveEvent<PayError>()
    /**
     * False while the resend timer runs or after it is reset, and true once the timer finishes.
     */
    private val resendAvailable = SingleLiveEvent<Boolean>()

    private companion object

    /**
     * Handle payment input based on scenario type
     */
    override fun handleInputType(inputType: PaymentInput) {
        // Card registration goes through the card-register data source, and every other scenario,
        // including the mini widget, takes the regular payment path.
        when (paymentScenarioUseCase.getScenarioType()) {
            ScenarioType.CARD_REGISTER -> registerCard(inputType)
            else -> startPaymentWithInput(inputType)
        }
    }

    override fun getLoadingState(): SingleLiveEvent<Boolean> = loadingState

    /**
     * Each report method passes its map unchanged to its own metricPushEvent method.
     */
    override fun reportMessage(message: Map<String, String>) {
        metricPushEvent.showInfo(message)
    }

    override fun reportPaymentMetrics(message: Map<String, String>) {
        metricPushEvent.showMessage(message)
    }

    override fun getProcessingStateOut(): SingleLiveEvent<Boolean> = processingState

    override fun getResendAvailableOut(): SingleLiveEvent<Boolean> = resendAvailable

    override fun getMessageStateOut(): SingleLiveEvent<PaymentResult> = messageState

    override fun getResultEventOut(): SingleLiveEvent<ChallengeRequest> = resultEvent

    override fun getThreeDsErrorEventOut(): SingleLiveEvent<AuthStep> = threeDsErrorEvent

    override fun getScreenVisibleOut(): SingleLiveEvent<Boolean> = screenVisible

    override fun getErrorStateOut(): SingleLiveEvent<PayError> = errorState

    override fun reportMetricsEvent(message: Map<String, String>) {
        metricPushEvent.showLoginMessage(message)
    }

    /**
     * Closes the session on both the analytics and the metrics side; finishWithMessage makes the
     * same onTimerExpired call when a payment ends with a message.
     */
    override fun closeSession() {
        analyticsUseCase.onTimerExpired()
        metricPushEvent.hideWelcome()
    }

    override fun reportCustomEvent(message: Map<String, String>) {
        metricPushEvent.showMessages(message)
    }

    override fun setLoading(isLoading: Boolean) {
        loadingState.setValue(isLoading)
    }

    /**
     * Uses the same scenario split as handleInputType, but for the initial params string. Card
     * registration loads binding data, and other scenarios load payment params.
     */
    override fun startPayment(params: String) {
        when (paymentScenarioUseCase.getScenarioType()) {
            ScenarioType.CARD_REGISTER -> startCardRegister(params)
            else -> startPaymentConfirm(params)
        }
    }

    override fun reportThreeDsError(errorMessage: Map<String, String>) {
        // Nothing is reported until an auth step has been stored, so an error that arrives before
        // onResume sets one is dropped.
        val authStep = threeDsErrorEvent.getValue() ?: return
        // Maps the step class to a label, so a ThreeDsMethodStep gives the 3DS2 label; any other
        // step type is reported as Unknown.
        val stepType = when (authStep) {
            is ThreeDsChallenge -> "WebView 3DS Error"
            is ThreeDsMethodStep -> "WebView 3DS2 Error"
            is ExtAuthStep -> "WebView ExtAuth Error"
            else -> "Unknown"
        }
        metricPushEvent.showErrorMessage(stepType, errorMessage)
    }

    override fun onBack() {
        // In the mini widget with a saved card, back ends the flow with the result message instead
        // of navigating. With a new card, or in any other scenario, the navigator goes back.
        if (paymentScenarioUseCase.getScenarioType() == ScenarioType.MINI_WIDGET && !isNewCardScenario()) {
            messageState.setValue(resultMessageUseCase.buildResultMessage())
        } else {
            PaySdk.instance.getNavigator().back()
        }
    }

    override fun onResume() {
        // A pending input from the controller takes priority: it is submitted again through
        // handleInputType and no auth step is published.
        val paymentInput = paymentConfirmUseCase.getPaymentInput()

        if (paymentInput != null) {
            handleInputType(paymentInput)
        } else {
            val authStep = threeDsErrorEvent.getValue()
            // When the stored step equals the controller's current state, it is only emitted
            // again. Otherwise the new step is set and the screen is also made visible.
            if (authStep != null && authStep == paymentConfirmUseCase.getPaymentState()) {
                threeDsErrorEvent.setValue(paymentConfirmUseCase.getPaymentState())
            } else {
                threeDsErrorEvent.setValue(paymentConfirmUseCase.getPaymentState())
                screenVisible.setValue(true)
            }
        }
    }

    override fun onViewDetached() {
        metricPushEvent.showPrompt()
    }

    private fun startCardRegister(params: String) {
        // Processing turns on at subscription. A loaded session can carry a binding, a 3DS2
        // challenge or both, and each part that is present is handled in that order.
        bindDisposable(
            cardRegisterConfirmUseCase.loadPaymentParams(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { processingState.setValue(true) }
            .subscribeSingle(
                onSuccess = { session ->
                    session.binding?.let { handleRegisterBinding(it) }
                    session.finish3ds2?.let { challenge ->
                        processingState.setValue(false)
                        resultEvent.setValue(challenge)
                    }
                },
                onError = { error ->
                    analyticsUseCase.showErrorMessage(error.payError.getErrorMessage())
                    handlePaySdkException(error)
                }
            )
        )
    }

    private fun startPaymentConfirm(params: String) {
        // When a result and a confirmation challenge are both present, the result is processed
        // first, and then the challenge is sent to the view with processing cleared.
        bindDisposable(
            paymentConfirmUseCase.loadPaymentParams(input=params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { processingState.setValue(true) }
                .subscribeSingle(
                    onSuccess = { threeDsResult ->
                        threeDsResult.result?.let { result ->
                            handlePaymentResult(result)
                        }

                        threeDsResult.confirm?.let { challenge ->
                            processingState.setValue(false)
                            resultEvent.setValue(challenge)
                        }
                    },
                    onError = { error ->
                        analyticsUseCase.showErrorMessage(error.payError.getErrorMessage())
                        handlePaySdkException(error)
                    }
                )
        )
    }

    /**
     * Confirm card registration with the given input
     */
    private fun registerCard(inputType: PaymentInput) {
        // Loading and the resend timer start when the request is subscribed, and both are reset in
        // doFinally, whether the request succeeds or fails.
        bindDisposable(
            cardRegisterConfirmUseCase.startPayment(inputType = inputType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                loadingState.setValue(true)
                startResendTimer()
            }
            .doFinally {
                resetResendTimer()
                loadingState.setValue(false)
            }
            .subscribeSingle(
                onSuccess = { paymentResult ->
                    handleRegisterBinding(paymentResult)
                },
                onError = { error ->
                    handlePaySdkException(error)
                }
            )
        )
    }

    /**
     * Start regular payment with input type
     */
    private fun startPaymentWithInput(inputType: PaymentInput) {
        // Loading starts with the resend timer. A success without a result clears loading right
        // away, and an error clears it before the error is reported and handled.
        bindDisposable(
            paymentConfirmUseCase.startPayment(inputType = inputType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                loadingState.setValue(true)
                startResendTimer()
            }
            .doFinally {
                resetResendTimer()
                // When OTP is required, handlePaymentResult hands over to confirmPayment3ds, which
                // sets and clears loading itself, so the flag is not cleared here.
                if (!autoPaymentRegisterUseCase.isOtpRequired()) {
                    loadingState.setValue(false)
                }
            }
            .subscribeSingle(
                onSuccess = { resultHolder ->
                    resultHolder.result?.let { paymentResult ->
                        handlePaymentResult(paymentResult)
                    } ?: loadingState.setValue(false)
                },
                onError = { error ->
                    loadingState.setValue(false)
                    analyticsUseCase.showErrorMessage(error.payError.getErrorMessage())
                    handlePaySdkException(error)
                }
            )
        )
    }

    /**
     * Handle payment result
     */
    private fun handlePaymentResult(paymentResult: PaymentSuccessResult) {
        when {
            // OTP is checked first, so a payment that requires OTP goes to auto-payment
            // registration even when its status is in progress.
            autoPaymentRegisterUseCase.isOtpRequired() -> confirmPayment3ds(paymentResult, true)
            isPaymentInProgress(paymentResult) -> handlePaymentInProgress(paymentResult)
            else -> handlePaymentSuccess(paymentResult)
        }
    }

    /**
     * Check if payment is in progress
     */
    private fun isPaymentInProgress(paymentResult: PaymentSuccessResult): Boolean {
        // Both conditions are needed. For example, an IN_PROGRESS status while bnplUseCase is not
        // ready is handled as a success.
        return paymentResult.status == OperationStatus.IN_PROGRESS && bnplUseCase.isPaymentReady()
    }

    /**
     * Handle payment in progress
     */
    private fun handlePaymentInProgress(paymentResult: PaymentSuccessResult) {
        paymentConfirmUseCase.setPaymentResult(paymentResult)
        PaySdk.instance.getNavigator().openProgressScreen()
    }

    /**
     * Handle register binding result
     */
    private fun handleRegisterBinding(localBinding: CardBinding) {
        // Records the registration in shared data as an executed operation, with every other field
        // of the result null.
        shareDataRepository.sharedData.setPaymentResult(
            PaymentSuccessResult(null, null, null, OperationStatus.EXECUTED, null)
        )
        // Falls back to an empty string when the binding has no card info or no masked PAN, so the
        // message is still built.
        val maskedPan = localBinding.cardInfo?.maskedPan.orEmpty()

        messageState.setValue(
            resultMessageUseCase.buildResultMessage(
                PayActionMessage(cardRegister = CardRegisterMessage(maskedPan))
            )
        )
    }

    /**
     * Handle payment success
     */
    private fun handlePaymentSuccess(paymentSuccessResult: PaymentSuccessResult) {
        // The result is stored in the controller in both branches, and successResultScreenVisible
        // then picks between the result screen and finishing with a message.
        paymentConfirmUseCase.setPaymentResult(paymentSuccessResult)
        if (successResultScreenVisible.isVisible()) {
            PaySdk.instance.getNavigator().openResultScreen()
        } else {
            finishWithMessage()
        }
    }

    /**
     * Create result message and finish flow
     */
    private fun finishWithMessage() {
        // Reports success and ends the analytics timer before emitting the message that closes the
        // flow.
        analyticsUseCase.onPaymentSuccess()
        analyticsUseCase.onTimerExpired()
        messageState.setValue(resultMessageUseCase.buildResultMessage())
    }

    /**
     * Register the auto payment, then finish with the payment result
     */
    private fun confirmPayment3ds(
        paymentSuccessResult: PaymentSuccessResult,
        is3DS: Boolean
    ) {
        // Registers the auto payment, but the outcome only changes the status shown. doFinally
        // continues to handlePaymentSuccess after success, after error and on disposal alike.
        bindDisposable(
            autoPaymentRegisterUseCase.getPaymentResult(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // is3DS selects which flag, loading or processing, is shown for this request; the
                // same flag is cleared in doFinally.
                if (is3DS) loadingState.setValue(true) else processingState.setValue(true)
            }
            .doFinally {
                handlePaymentSuccess(paymentSuccessResult)
                resetResendTimer()
                if (is3DS) loadingState.setValue(false) else processingState.setValue(false)
            }
            .subscribeSingle(
                onSuccess = {
                    autoPaymentRegisterUseCase.showStatus(AutoPaymentStatus.REGISTER_SUCCESS)
                },
                onError = { error ->
                    logError(error)
                    analyticsUseCase.showErrorMessage(error.payError.getErrorMessage())
                    autoPaymentRegisterUseCase.showStatus(AutoPaymentStatus.REGISTER_ERROR)
                }
            )
        )
    }

    /**
     * Handle PaySDK exceptions
     */
    private fun handlePaySdkException(paySdkException: PayException) {
        logError(paySdkException)
        // Fatal errors, and any error in the mini widget with a saved card, open the result
        // screen. For example, a non-fatal error with a new card in the mini widget navigates back
        // and emits the error to the view.
        val isFatalError = paySdkException.payError.isErrorIsFatal()
        val isNewCard = isNewCardScenario()
        val isMiniWidget = paymentScenarioUseCase.getScenarioType() == ScenarioType.MINI_WIDGET

        // && binds tighter than ||, so this reads as isFatalError || (isMiniWidget && !isNewCard).
        if (isFatalError || isMiniWidget && !isNewCard) {
            PaySdk.instance.getNavigator().openResultScreen()
        } else {
            PaySdk.instance.getNavigator().back()
            errorState.setValue(paySdkException.payError)
        }
    }

    /**
     * Check if this is a new card scenario
     */
    private fun isNewCardScenario(): Boolean {
        // Missing flow data or a missing payment tool makes the comparison false, so the scenario
        // then counts as a saved card.
        val data = shareDataRepository.pelneNiaFlowData
        return data?.getCurrentPaymentTool()?.cardType == CardBrand.NEW_CARD
    }

    /**
     * Reset resend timer
     */
    private fun resetResendTimer() {
        // Availability is cleared before cancelling, so resetting the timer never leaves resend
        // enabled.
        resendAvailable.setValue(false)
        resendTimer?.cancelSilently()
        resendTimer = null
    }

    /**
     * Start resend timer
     */
    private fun startResendTimer() {
        resendAvailable.setValue(false)
        // A new timer replaces the previous one, which is cancelled first. Resend becomes
        // available only when the timer finishes.
        resendTimer?.cancelSilently()
        // The finish listener is the only place where resendAvailable becomes true, and the timer
        // starts at once.
        resendTimer = TickCountDownTimer(5000L).apply {
            setOnFinishListener {
                resendAvailable.setValue(true)
            }
            start()
        }
    }
}
