/*
 * Drives a CVC entry screen: onStart seeds the card input state from the current payment tool, and
 * submitCvc checks the code, runs the payment on an IO thread and handles the outcome on the main
 * thread. A result outcome is recorded and then opens the result screen, closes the SDK or posts
 * NoError. A confirm outcome is recorded and opens a 3DS or OTP screen depending on the tool's
 * auth type. A failure is logged and either closes the SDK when fatal or shows a toast and goes
 * back. Every state change goes through updateState, which does nothing until onStart has stored
 * an initial state.
 */
package app.cvc

import app.analytics.events.PaymentStateSource
import app.analytics.events.SuccessScreenVisibility
import app.analytics.events.ToolsStore
import app.error.ErrorEvent
import app.pay.card.CardInputState
import payment.card2.CardInfo
import app.payment.core.PayError
import app.payment.flow2.AuthType
import app.payment.flow2.ConfirmOutcome
import app.payment.method.OperationStatus
import app.payment.method.PaymentMethodType
import payment.process.PaymentProcess
import app.payment.result.PaymentResultHandler
import app.result.ResultCodeSource
import app.rx.subscribeSingle
import app.ui.extensions.isNumeric
import app.ui.logError
import io.reactivex.android.schedulers.AndroidSchedulers
import pay.error.PayException
import resources.R
import ru.telvolin.paysdk.PaySdk
import io.reactivex.schedulers.Schedulers
import ui.base.BaseViewModel
import ui2.SingleLiveEvent

class CvcViewModel(
    private val cvcPaymentProcessUseCase: PaymentProcess,
    private val pelneNiaUseCase: ToolsStore,
    private val confirmDataUpdateUseCase: PaymentResultHandler,
    private val successResultScreenVisible: SuccessScreenVisibility,
    private val bnplUseCase: PaymentStateSource,
    private val getButtonPayTextUseCase: ResultCodeSource
) : BaseViewModel(), CvcActions {
    private val stateLiveData = SingleLiveEvent<CardInputState>()
    private val eventsLiveData = SingleLiveEvent<ErrorEvent>()
    override val state: SingleLiveEvent<CardInputState> get() = stateLiveData
    override val events: SingleLiveEvent<ErrorEvent> get() = eventsLiveData

    private fun closePaySdk() = PaySdk.getInstance().navigator.close()

    private fun showPayError(payError: PayError) {
        postEvent(ErrorEvent.ToastError(payError.getErrorUserMessage()))
        PaySdk.getInstance().navigator.back()
    }

    /**
     * Applies updateFunc to the current state and stores the returned copy. If no state exists
     * yet, for example because onStart found no current tool, this is a no-op.
     */
    private fun updateState(updateFunc: CardInputState.() -> CardInputState) {
        stateLiveData.value?.let { stateLiveData.value = updateFunc(it) }
    }

    private fun handlePaymentProcessInfo(paymentProcessInfo: ConfirmOutcome) {
        // The result is checked before confirm, so when both are set only the result branch runs.
        if (paymentProcessInfo.result != null) {
            confirmDataUpdateUseCase.onPaymentSuccess(paymentProcessInfo.result)
            when {
                isPaymentInProgress(paymentProcessInfo) -> PaySdk.getInstance().navigator.openResult()
                successResultScreenVisible.isVisible() -> closePaySdk()
                else -> postEvent(ErrorEvent.NoError)
            }
        } else if (paymentProcessInfo.confirm != null) {
            confirmDataUpdateUseCase.onPaymentConfirm(paymentProcessInfo.confirm)
            // The payment needs an extra confirmation step chosen by the tool's auth type
            when (paymentProcessInfo.confirm.tool.type) {
                AuthType.CARD3DS, AuthType.CARD3DS2, AuthType.EXT_AUTH -> PaySdk.getInstance().navigator.openConfirm3DS(null)

                AuthType.OTP -> PaySdk.getInstance().navigator.openOtp(null)

                else -> Unit
            }
        }
    }

    /**
     * True only for an IN_PROGRESS result while the tools store reports loading or the payment
     * state source reports payment ready. A null result gives false.
     */
    private fun isPaymentInProgress(paymentProcessInfo: ConfirmOutcome) =
        paymentProcessInfo.result?.status == OperationStatus.IN_PROGRESS && (pelneNiaUseCase.isLoading || bnplUseCase.isPaymentReady())

    private fun CardInputState.clearError(): CardInputState = copy(errorTextResId = null)
    private fun CardInputState.showLoading(): CardInputState = copy(isLoading = true)
    private fun CardInputState.showInvalidCvcError(): CardInputState = copy(errorTextResId = R.string.invalid_cvc_error)

    private fun postEvent(event: ErrorEvent) {
        eventsLiveData.value = event
    }

    private fun onPaymentResult(payException: PayException) {
        payException.logError()
        if (payException.payError.isErrorIsFatal()) {
            closePaySdk()
        } else {
            showPayError(payException.payError)
        }
    }

    override fun close() {
        onCleared()
        PaySdk.getInstance().navigator.back()
    }

    override fun submitCvc(cvc: String) {
        // Only a numeric three-digit CVC is sent; anything else shows an error
        if (cvc.isNumeric() && cvc.length == 3) {
            updateState { clearError() }
            // The request is only built here and does not run until it is subscribed below.
            // doOnSubscribe sets isLoading just before the request starts.
            val method = cvcPaymentProcessUseCase.processPayment(cvc)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    updateState { showLoading() }
                }
            // A successful outcome goes to handlePaymentProcessInfo and a PayException goes to
            // onPaymentResult. The subscription is then handed to bindDisposable.
            method.subscribeSingle(
                this::handlePaymentProcessInfo,
                this::onPaymentResult
            ).bindDisposable()
        } else {
            updateState { showInvalidCvcError() }
        }
    }

    override fun onStart() {
        pelneNiaUseCase.currentTool?.let { currentTool ->
            stateLiveData.value = when {
                // A CVC-challenge tool shows the last four characters of bubbleTitle, or an empty
                // string if it is null; for example "1234 5678" gives "5678".
                currentTool.isCvcChallengeRequired -> CardInputState(
                    cardPanLastDigits = currentTool.bubbleTitle?.takeLast(4).orEmpty(),
                    buttonPayTextResId = getButtonPayTextUseCase()
                )

                // A new-card tool gets an empty CardInfo. Branch order matters: a tool flagged for
                // a CVC challenge takes the first branch even if its type is NEW_CARD.
                currentTool.complexType == PaymentMethodType.NEW_CARD -> CardInputState(
                    cardInfo = CardInfo(null, null, null),
                    buttonPayTextResId = getButtonPayTextUseCase()
                )

                else -> CardInputState(buttonPayTextResId = getButtonPayTextUseCase())
            }
        }
    }
}
