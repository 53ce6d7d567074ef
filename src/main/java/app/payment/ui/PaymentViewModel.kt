/*
 * Drives a payment screen: onStart subscribes to a balance stream and starts a timeout timer whose
 * length comes from the shared top-up info. Once an emitted amount covers the amount stored in
 * shared data, the timer is cancelled, the balance goes to the tool store and the payment runs,
 * unless the current tool needs a CVC check first. The outcome either stores a success and returns
 * to the pay sheet, or routes to a 3DS or OTP confirmation screen; auto-payment registration runs
 * first when OTP is required and a result exists. Fatal errors send the user back to the pay
 * sheet, while other errors and the timeout publish a PayError and close the sheet.
 */
package app.payment.ui

import app.analytics.events.AnalyticsUseCase
import app.analytics.events.ConfirmationController
import app.analytics.events.EventDataSource
import app.analytics.events.PaymentProcessUseCase
import app.analytics.events.PaymentStatusSource
import app.analytics.events.ToolsStore
import autopayment2.AutoPaymentState
import pay.error.PayException
import app.pay.balance.CardBalanceUseCase
import app.payment.flow2.AuthType
import app.payment.flow2.ConfirmOutcome
import app.payment.core.PayError
import app.payment.model.AutoPaymentStatus
import app.payment.method.PaymentAmount
import app.payment.model4.PaymentResult
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import app.rx.subscribeObservable
import app.rx.subscribeSingle
import sharedstate.ShareDataStore
import ui.base.BaseViewModel
import ui2.SingleLiveEvent
import ui2.TickCountDownTimer
import app.ui.logError
import io.reactivex.disposables.Disposable
import ru.telvolin.paysdk.PaySdk

/**
 * Waits for the balance top-up to reach the payment amount,
 * then runs the payment and routes to the required confirmation screen.
 * Shows an error if the top-up does not arrive in time.
 */
internal class PaymentViewModel(
    private val topUpBalanceUseCase: CardBalanceUseCase,
    private val paymentProcessUseCase: PaymentProcessUseCase,
    private val serviceParamsUseCase: PaymentStatusSource,
    private val autoPaymentRegisterUseCase: ConfirmationController,
    private val shareDataRepository: ShareDataStore,
    private val pelneNiaUseCase: ToolsStore,
    private val analyticsUseCase: AnalyticsUseCase,
    private val metricPushEvent: EventDataSource
) : BaseViewModel(), PaymentViewModelContract {

    /**
     * Timeout timer for the top-up wait. startTimer sets it, and cancelTimer resets it to null
     * when the balance stream ends or the needed amount arrives.
     */
    private var countDownTimer: TickCountDownTimer? = null

    override val paymentResult = SingleLiveEvent<PaymentResult>()
    override val error = SingleLiveEvent<PayError>()

    override val loading = SingleLiveEvent<Boolean>()

    override fun onStart() {
        // doFinally cancels the timer whenever the balance stream completes, fails or is disposed,
        // so the timeout cannot fire after the stream has ended.
        bindDisposable(
            topUpBalanceUseCase.fetchBalance()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(::onTopUpSubscribe)
                .doFinally { cancelTimer() }
                .subscribeObservable(::onTopUpSuccess, ::onTopUpError)
        )
    }

    private fun onTopUpSubscribe(disposable: Disposable) {
        loading.o(true)
        // Runs when the balance stream is subscribed, so the timeout counts from the start of the
        // wait.
        val wsCenterInfo = shareDataRepository.sharedData.getTopUpInfo()
        // falls back to 5 seconds when no response time is configured
        val maxWsResponseTime = wsCenterInfo?.maxResponseTime ?: 5
        // Example: a configured 30 gives a 30-second timer.
        startTimer(maxWsResponseTime)
    }

    private fun onTopUpSuccess(topUpInfo: PaymentAmount?) {
        val topPayAmount = shareDataRepository.sharedData.amount
        // Emissions below the stored amount are ignored and the wait goes on. With a stored 100,
        // an emitted 80 does nothing, while 120 starts the payment. A null on either side is also
        // ignored.
        if (topPayAmount != null && topUpInfo != null) {
            if (topUpInfo.amount >= topPayAmount) {
                onCleared()
                // Stopping the timer here keeps the timeout from showing an error while the
                // payment runs.
                cancelTimer()
                pelneNiaUseCase.updateBalance(topUpInfo)
                proceedPayment()
            }
        }
    }

    private fun onTopUpError(exception: PayException) {
        // A fatal error returns to the pay sheet. Any other error is replaced with the default
        // error rather than the one received.
        if (exception.getPayError().isErrorIsFatal) {
            openPaySheet()
        } else {
            showPayError(PayError.defaultError())
        }
    }

    /**
     * Registers auto payment, then handles the payment process result
     */
    private fun registerAutoPayment(paymentProcessData: ConfirmOutcome) {
        // doFinally routes the payment outcome after registration whether it succeeds or fails.
        // Success and failure differ only in the status shown.
        bindDisposable(
            autoPaymentRegisterUseCase.register(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { handleProcessInfo(paymentProcessData) }
                .subscribeSingle(::onRegisterSuccess, ::onRegisterError)
        )
    }

    private fun onRegisterSuccess(s: AutoPaymentState) {
        autoPaymentRegisterUseCase.showStatus(AutoPaymentStatus.REGISTER_SUCCESS)
    }

    private fun onRegisterError(t: PayException) {
        autoPaymentRegisterUseCase.showStatus(AutoPaymentStatus.REGISTER_ERROR)
    }

    private fun openPaySheet() {
        PaySdk.instance.navigator.navigateToPaySheet()
    }

    private fun showPayError(mtsPayError: PayError) {
        error.o(mtsPayError)
        PaySdk.instance.navigator.closePaySheet()
    }

    /**
     * Starts the payment process, unless the current payment tool
     * needs to be confirmed first
     */
    private fun proceedPayment() {
        val curPayMethod = pelneNiaUseCase.currentTool
        // Only an explicit true requires the CVC step. A null tool or a null flag goes straight to
        // payment.
        if (curPayMethod?.isCvcChallengeRequired == true) {
            PaySdk.instance.navigator.navigateToCvcConfirm()
            return
        }

        // The payment request is sent only after the status call succeeds. A failure in either
        // call ends in handlePaymentError.
        bindDisposable(
            serviceParamsUseCase.getPaymentStatus()
                .flatMap { paymentProcessUseCase.processPayment() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { loading.o(true) }
                .subscribeSingle(::handlePaymentProcessResult, ::handlePaymentError)
        )
    }

    private fun handlePaymentProcessResult(result: ConfirmOutcome) {
        // Registration is attempted only when a result exists and OTP is required; otherwise the
        // outcome is routed at once.
        if (autoPaymentRegisterUseCase.isOtpRequired() && result.result != null) {
            registerAutoPayment(result)
        } else {
            handleProcessInfo(result)
        }
    }

    private fun handlePaymentError(exception: PayException) {
        logError(exception)
        loading.o(false)
        if (exception.getPayError().isErrorIsFatal) {
            openPaySheet()
        } else {
            showPayError(exception.getPayError())
        }
    }

    /**
     * Starts the timer that shows an error screen
     * if no top-up result arrives within the given time
     */
    private fun startTimer(timeInSeconds: Int) {
        // Seconds are converted to milliseconds, so 5 becomes 5000.
        countDownTimer = TickCountDownTimer(timeInSeconds * 1000L)
        countDownTimer?.setOnFinishListener(::onTimerFinished)
        countDownTimer?.start()
    }

    private fun onTimerFinished() {
        // Reached only if the timer was not cancelled first, meaning the needed amount did not
        // arrive within the wait.
        analyticsUseCase.onAnimationEnded()
        showPayError(PayError.defaultError())
    }

    private fun cancelTimer() {
        countDownTimer?.cancelSilently()
        countDownTimer = null
    }

    private fun handleProcessInfo(paymentProcessInfo: ConfirmOutcome) {
        loading.o(false)
        // A result takes priority over any confirmation data in the same outcome.
        if (paymentProcessInfo.result != null) {
            shareDataRepository.sharedData.setPaymentSuccessResult(paymentProcessInfo.result)
            PaySdk.instance.navigator.navigateToPaySheet()
        } else {
            val paymentProcessInfoConfirm = paymentProcessInfo.confirm
            if (paymentProcessInfoConfirm != null) {
                paymentProcessInfoConfirm.tool?.let {
                    // The step is stored and the confirm input type cleared before navigation. A
                    // tool without a step navigates without touching shared data.
                    if (it.step != null) {
                        shareDataRepository.sharedData.apply {
                            setConfirmInputType(null)
                            setPaymentProcessConfirmInfo(it.step)
                        }
                    }
                    // Both 3DS types and external auth share the 3DS screen, and OTP uses the
                    // confirm screen. Any other type, or a null confirm or tool, causes no
                    // navigation.
                    when (it.type) {
                        AuthType.CARD3DS,
                        AuthType.CARD3DS2,
                        AuthType.EXT_AUTH -> PaySdk.instance.navigator.navigateToPayment3ds()

                        AuthType.OTP -> PaySdk.instance.navigator.navigateToPaymentConfirm()
                        else -> {}
                    }
                }

            }
        }
    }

    private companion object

    override fun close() {
        PaySdk.instance.navigator.closePaySheet()
    }

    override fun onDismiss() {

    }


}
