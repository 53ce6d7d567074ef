/*
 * Drives a one-time-code screen that runs in one of two modes chosen in onStart: confirming an
 * auto-payment link, or confirming a payment code that may then register an auto-payment. Each
 * request (confirm, resend, register) is an Rx chain added through addDisposable that toggles
 * loading and retry flags on subscribe and finally, then routes through the PaySdk navigator or
 * posts errors to the observable fields. One resend countdown is kept in resendTimer and rebuilt
 * from the stored OTP info, so restoreTimer must follow saveOtpInfo; onPause cancels the countdown
 * and onStart restores it. On confirm, a wrong-code error keeps the user on the screen with retry
 * shown, while other confirm errors navigate away.
 */
package payment.otp

import app.payment.model.AutoPaymentStatus
import autopayment2.AutoPaymentLink
import autopayment2.AutoPaymentState
import ui.base.BaseViewModel
import ui2.SingleLiveEvent
import ui2.TickCountDownTimer
import confirmation.OtpConfirmResult
import errorlog.getErrorMessage
import errorlog.logError
import io.reactivex.disposables.Disposable
import ioscheduler.IoSchedulerProvider
import java.util.regex.Pattern
import mainscheduler.MainSchedulerProvider
import app.payment.core.PayError
import app.payment.core.PayErrorCode
import pay.error.PayException
import app.payment.method.OperationStatus
import app.payment.method.PaymentSuccessResult
import app.payment.model4.PaymentResult
import ru.telvolin.paysdk.PaySdk
import app.rx.subscribeSingle
import sharedstate.ShareDataStore
import app.analytics.events.ConfirmationController
import app.analytics.events.OtpInteractor
import app.analytics.events.PaymentStateSource
import app.analytics.events.PaymentView
import app.analytics.events.PaymentView2
import app.analytics.events.ResultMessageProvider
import usecase.SuccessResultScreenVisible as SuccessResultScreenVisibility
import app.verification.OtpSendResult

internal class OtpViewModel(
    private val otpUseCase: OtpInteractor,
    private val successResultScreenVisible: SuccessResultScreenVisibility,
    private val resultMessageUseCase: ResultMessageProvider,
    private val analyticsUseCase: PaymentView2,
    private val sharedDataRepository: ShareDataStore,
    private val autoPaymentRegisterUseCase: ConfirmationController,
    private val metricPushEvent: PaymentView,
    private val bnplUseCase: PaymentStateSource,
) : BaseViewModel(),
    OtpView {
    /**
     * At most one countdown is referenced here; restoreTimer cancels the old one before starting
     * another, and onPause drops it.
     */
    private var resendTimer: TickCountDownTimer? = null
    /**
     * Chosen in onStart from the shared auto-payment status; until onStart runs it stays false, so
     * submit and resend take the payment path.
     */
    private var isConfirmMode: Boolean = false

    override val loadingState: SingleLiveEvent<Boolean> = SingleLiveEvent()
    override val retryVisible: SingleLiveEvent<Boolean> = SingleLiveEvent()
    override val resultState: SingleLiveEvent<OtpSendResult> = SingleLiveEvent()
    override val timerSeconds: SingleLiveEvent<Int> = SingleLiveEvent()
    override val errorState: SingleLiveEvent<PayError> = SingleLiveEvent()
    override val resultMessage: SingleLiveEvent<PayError> = SingleLiveEvent()
    override val timerText: SingleLiveEvent<String> = SingleLiveEvent()
    override val codeHint: SingleLiveEvent<String> = SingleLiveEvent()
    override val screenModel: SingleLiveEvent<PaymentResult> = SingleLiveEvent()

    /**
     * Запускаем таймер и начинаем его обновлять по таймингу
     */
    private fun startResendTimer() {
        // The duration comes from timerSeconds.f(), and restoreTimer passes the remaining count to
        // timerSeconds.o just before calling here; null falls back to 0 seconds. Multiplying by
        // 1000L makes the product a Long, so large counts do not overflow Int.
        val seconds = timerSeconds.f() ?: 0
        resendTimer = TickCountDownTimer(seconds * 1000L)
        resendTimer?.setOnTickListener { updateTimer(it.toInt()) }
        resendTimer?.start()
    }

    /**
     * Обновляем состояние секунд на экране, когда приходит событие от таймера
     */
    private fun updateTimer(value: Int) {
        timerSeconds.o(value)
    }

    /**
     * Ends the flow on this screen when no separate result screen is shown: reports top-up
     * visibility and analytics, then hands the built result message to screenModel.
     */
    private fun finishFlow() {
        metricPushEvent.setTopUpVisible(sharedDataRepository.sharedData.isTopUpVisible)
        analyticsUseCase.onLinkClicked()
        analyticsUseCase.onTimerExpired()
        screenModel.o(resultMessageUseCase.buildResultMessage())
    }

    /**
     * Останавливаем и сбрасываем таймер повторной отправки
     */
    private fun cancelTimer() {
        // Clearing the reference after cancelling lets restoreTimer start afresh, since
        // startResendTimer always builds a new instance.
        resendTimer?.cancelSilently()
        resendTimer = null
    }

    /**
     * Проверяем, что время таймера не истекло, иначе выставляем 0. Если время еще не истекло, отображаем его на экране
     */
    private fun restoreTimer() {
        // With no saved OTP info, no phone text is set and no timer runs.
        val info = otpUseCase.getCurrentOtpInfo() ?: return
        timerText.o(info.phone)

        val responseTime = info.otpTimeAcceptedResponse
        val timeoutMs = info.leftUntilResendAttempt * 1000L
        val elapsedMs = System.currentTimeMillis()
        // The stored response time is treated as milliseconds on the System.currentTimeMillis
        // clock. Example: response 1,000,000 ms, 60 s left until resend and now 1,030,500 ms gives
        // (1,060,000 − 1,030,500) / 1000 = 29 seconds; integer division truncates, so less than
        // one second left gives 0.
        val remaining = ((responseTime + timeoutMs - elapsedMs) / 1000).toInt()

        if (remaining > 0) {
            timerSeconds.o(remaining)
            // The old countdown is cancelled before the new one starts, so two countdowns never
            // report ticks at once.
            cancelTimer()
            startResendTimer()
        } else {
            timerSeconds.o(0)
        }
    }

    /**
     * Auto-payment confirm mode: on success the link is shown and the result screen opens; on
     * failure handleConfirmError decides between retry and leaving.
     */
    private fun confirmOtp(otp: String) {
        addDisposable(
            otpUseCase
                .confirmAutoPaymentOtp(otp)
                .v(IoSchedulerProvider.scheduler())
                .o(MainSchedulerProvider.scheduler())
                .doOnSubscribe { showLoadingOnConfirm(it) }
                .doFinally { hideLoadingOnConfirm() }
                .subscribeSingle({ handleConfirmSuccess(it) }, { handleConfirmError(it) })
        )
    }

    private fun showLoadingOnConfirm(disposable: Disposable) {
        loadingState.o(true)
        retryVisible.o(false)
    }

    private fun hideLoadingOnConfirm() {
        loadingState.o(false)
    }

    private fun handleConfirmSuccess(autoPaymentLink: AutoPaymentLink) {
         otpUseCase.showAutoPaymentOtp(autoPaymentLink)
        PaySdk.getInstance().navigator.openResultScreen()
    }

    /**
     * A wrong auto-payment code keeps the user here with retry visible; any other error marks
     * registration as failed (only when auto-payment data exists) and still opens the result
     * screen.
     */
    private fun handleConfirmError(e: PayException) {
        logError(e)
        when (e.payError.errorType) {
            PayErrorCode.ERROR_AUTOPAYMENT_INVALID_CONFIRMATION_OTP -> {
                loadingState.o(false)
                retryVisible.o(true)
                errorState.o(e.payError)
            }
            else -> {
                sharedDataRepository.sharedData.autoPaymentData?.autoPaymentStatus = AutoPaymentStatus.REGISTER_ERROR
                PaySdk.getInstance().navigator.openResultScreen()
            }
        }

    }

    /**
     * Payment-mode confirm. doFinally runs after the success or error handler, so
     * handlePaymentSuccess may already have started registration by the time hideLoadingForPayment
     * checks isOtpRequired.
     */
    private fun submitPaymentCode(code: String) {
        addDisposable(
            otpUseCase.confirmOtp(code)
                .v(IoSchedulerProvider.scheduler())
                .o(MainSchedulerProvider.scheduler())
                .doOnSubscribe { showLoadingForPayment(it) }
                .doFinally { hideLoadingForPayment() }
                .subscribeSingle({ handlePaymentSuccess(it) }, { handlePaymentError(it) })
        )
    }

    private fun showLoadingForPayment(disposable: Disposable) {
        loadingState.o(true)
        retryVisible.o(false)
    }

    private fun hideLoadingForPayment() {
        // при регистрации автоплатежа загрузка скрывается после ее завершения
        if (autoPaymentRegisterUseCase.isOtpRequired()) return
         loadingState.o(false)
    }

    /**
     * Saves the confirmation first, then picks one route: auto-payment registration when an OTP is
     * required for it, the BNPL result screen for an in-progress BNPL payment, otherwise
     * openNextScreen.
     */
    private fun handlePaymentSuccess(result: OtpConfirmResult) {
         otpUseCase.showConfirmation(result)

        if (autoPaymentRegisterUseCase.isOtpRequired()) {
             registerAutoPayment()
        } else if (isInProgressBnpl(result.paymentResult)) {
            PaySdk.getInstance().navigator.openBnplResultScreen()
        } else {
            openNextScreen()
        }
    }

    /**
     * Fatal errors go straight to the result screen before the code check. A wrong code keeps the
     * user here with retry shown; other errors post resultMessage, send the message text to
     * analytics and navigate back.
     */
    private fun handlePaymentError(e: PayException) {
        logError(e)
        if (e.payError.isFatal) {
            openSuccessScreen()
            return
        }

        when (e.payError.errorType) {
             PayErrorCode.ERROR_INVALID_CONFIRMATION_CODE -> {
                loadingState.o(false)
                retryVisible.o(true)
                errorState.o(e.payError)
            }
            else -> {
                resultMessage.o(e.payError)
                analyticsUseCase.showErrorMessage(getErrorMessage(e.payError))
                PaySdk.getInstance().navigator.back()
            }
        }
    }

    private fun isInProgressBnpl(result: PaymentSuccessResult?): Boolean {
        // A null result counts as not in progress, so such payments take the openNextScreen route.
        return result?.status == OperationStatus.IN_PROGRESS && bnplUseCase.isPaymentReady()
    }

    private fun openSuccessScreen() {
        PaySdk.getInstance().navigator.openResultScreen()
    }

    private fun openNextScreen() {
        // A visible result screen is opened; otherwise finishFlow delivers the result on this
        // screen.
        if(successResultScreenVisible.isVisible()){
            PaySdk.getInstance().navigator.openResultScreen()
        } else {
            finishFlow()
        }
    }

    /**
     * Navigation does not happen in the success or error handler but in hideLoadingOnRegister, so
     * the next screen opens whatever the outcome, after the registration status has been recorded.
     */
    private fun registerAutoPayment() {
        addDisposable(
            autoPaymentRegisterUseCase.register(false)
                .v(IoSchedulerProvider.scheduler())
                .o(MainSchedulerProvider.scheduler())
                .doOnSubscribe { showLoadingOnRegister(it) }
                .doFinally { hideLoadingOnRegister() }
                .subscribeSingle({ handleRegisterSuccess(it) }, { handleRegisterError(it) })
        )
    }

    private fun showLoadingOnRegister(disposable: Disposable) {
        loadingState.o(true)
    }

    private fun hideLoadingOnRegister() {
        loadingState.o(false)
        openNextScreen()
    }

    private fun handleRegisterSuccess(state: AutoPaymentState) {
        autoPaymentRegisterUseCase.setStatus(AutoPaymentStatus.REGISTER_SUCCESS)
    }

    private fun handleRegisterError(e: PayException) {
        logError(e)
        autoPaymentRegisterUseCase.setStatus(AutoPaymentStatus.REGISTER_ERROR)
    }

    /**
     * Both resend paths share the loading and success handlers and differ only in the request and
     * in how a fatal error is handled.
     */
    private fun resendAutoPaymentCode() {
        addDisposable(
            otpUseCase.resendAutoPaymentOtp()
                .v(IoSchedulerProvider.scheduler())
                .o(MainSchedulerProvider.scheduler())
                .doOnSubscribe { showLoadingOnResend(it) }
                .doFinally { hideLoadingOnResend() }
                .subscribeSingle({ handleResendSuccess(it) }, { handleAutoPaymentResendError(it) })
        )
    }

    private fun resendPaymentCode() {
        addDisposable(
            otpUseCase.resendOtp()
                .v(IoSchedulerProvider.scheduler())
                .o(MainSchedulerProvider.scheduler())
                .doOnSubscribe { showLoadingOnResend(it) }
                .doFinally { hideLoadingOnResend() }
                .subscribeSingle({ handleResendSuccess(it) }, { handleResendError(it) })
        )
    }

    private fun showLoadingOnResend(disposable: Disposable) {
        loadingState.o(true)
        retryVisible.o(false)
    }

    /**
     * Retry is shown again whether the resend succeeded or failed.
     */
    private fun hideLoadingOnResend() {
        loadingState.o(false)
        retryVisible.o(true)
    }

    /**
     * saveOtpInfo must come before restoreTimer, which reads the current OTP info to set the phone
     * text and restart the countdown from the new response.
     */
    private fun handleResendSuccess(result: OtpSendResult) {
        resultState.o(result)
        otpUseCase.saveOtpInfo(result)
        restoreTimer()
    }

    /**
     * Fatal auto-payment resend errors mark registration failed and open the result screen; other
     * errors only post resultMessage, leaving the user here.
     */
    private fun handleAutoPaymentResendError(e: PayException) {
        logError(e)
        if (e.payError.isFatal) {
            sharedDataRepository.sharedData.autoPaymentData?.autoPaymentStatus = AutoPaymentStatus.REGISTER_ERROR
            PaySdk.getInstance().navigator.openResultScreen()
        } else {
            resultMessage.o(e.payError)
        }
    }

    /**
     * Same split for payment mode, but a fatal error just opens the result screen.
     */
    private fun handleResendError(e: PayException) {
        logError(e)
        if (e.payError.isFatal) {
            openSuccessScreen()
        } else {
            resultMessage.o(e.payError)
        }
    }

    override fun submitCode(code: String) {
        if (isConfirmMode) {
            confirmOtp(code)
        } else {
            submitPaymentCode(code)
        }
    }

    override fun resendCode() {
        if (isConfirmMode) {
            resendAutoPaymentCode()
        } else {
            resendPaymentCode()
        }
        // Runs as soon as either resend has been started, not after it completes.
        metricPushEvent.hideTitle()
    }

    override fun onCancelClick() {
        if (sharedDataRepository.sharedData.isPaymentFlow()) {
            PaySdk.getInstance().navigator.close()
        } else {
            PaySdk.getInstance().navigator.back()
        }
    }

    /**
     * Only reports to metricPushEvent according to the mode; no navigation happens here.
     */
    override fun onBackClick() {
        if (isConfirmMode) {
            metricPushEvent.showOfflineMode()
        } else {
            metricPushEvent.showDetails()
        }
    }

    override fun onSmsReceived(code: String) {
        // Takes the first run of exactly five digits bounded by non-word characters: "Code 12345
        // valid" gives 12345, while "123456" has no match, and with no match codeHint is left
        // alone.
        val pattern = Pattern.compile("\\b\\d{5}\\b")
        val matcher = pattern.matcher(code)
        if (matcher.find()) {
            codeHint.o(matcher.group(0))
        }
    }

    override fun onPause() {
        // The countdown stops while paused; onStart recomputes the remaining time from the saved
        // info, so time spent paused is still counted.
        cancelTimer()
    }

    override fun onStart() {
        // The mode is re-read on every start; null auto-payment data or any other status means
        // payment mode.
        isConfirmMode = sharedDataRepository.sharedData.autoPaymentData?.autoPaymentStatus == AutoPaymentStatus.OTP_CONFIRM
        metricPushEvent.hideLoader()
        restoreTimer()
    }

    private companion object
}
