/*
 * Drives a payment status screen. onStart publishes a dialog configuration and subscribes to the
 * services stream, and leaves the screen once an operation result is no longer in progress. On
 * completion it either navigates to the result screen or builds a result message for this screen.
 * On error it may update the balance, show a message and reopen payment, or it opens the result
 * screen. onConfirmClick reads the last published dialog state to decide between sending a close
 * event and opening the payment tools screen.
 */
package statuspay

import app.payment.method.OperationStatus
import app.payment.method.PaymentMethodType
import app.share.ShareText
import app.ui.getErrorMessage
import errors.logError
import extensions.subscribeObservable
import info.TextInfoState
import ui2.SingleLiveEvent
import sharedstate.ShareDataStore
import app.payment.model4.PaymentResult
import ru.telvolin.paysdk.PaySdk
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import ui.base.BaseViewModel
import ui.dialog.DialogButtonType
import ui.dialog.DialogConfig
import usecase.AnalyticsUseCase
import app.analytics.events.PaymentStateSource
import usecase.PaymentToolsUseCase
import app.analytics.events.PaymentView
import app.analytics.events.ResultMessageProvider
import app.analytics.events.ServicesStream
import usecase.SuccessResultScreenVisible

public class StatusPayViewModel(
    private val statusPayUseCase: ServicesStream,
    private val statusPayScreenInfoUseCase: ShareText,
    private val bnplUseCase: PaymentStateSource,
    private val pelneNiaUseCase: PaymentToolsUseCase,
    private val successResultScreenVisible: SuccessResultScreenVisible,
    private val resultMessageUseCase: ResultMessageProvider,
    private val analyticsUseCase: AnalyticsUseCase,
    private val metricPushEvent: PaymentView,
    private val shareDataRepository: ShareDataStore
) : BaseViewModel(), StatusPayContract {

    private val messageData = SingleLiveEvent<String>()
    private val resultData = SingleLiveEvent<PaymentResult>()
    private val closeEventData = SingleLiveEvent<Boolean>()
    private val stateData = SingleLiveEvent<DialogConfig>()

    override fun openPayment() {
        PaySdk.instance.navigator.openPay(null)
    }

    override fun pushMetric() {
        metricPushEvent.onScreenResumed()
    }

    /**
     * This acts on the dialog last published by publishState, so nothing happens before onStart
     * has set it. Standard and amount dialogs emit a close event. The secondary dialog, chosen
     * when the current tool is not SBER_PAY, opens the payment tools screen.
     */
    override fun onConfirmClick() {
        val value = getState().value
        when {
            value == null -> return
            value is DialogConfig.StandardDialogConfig -> getCloseEvent().value = true
            value is DialogConfig.SecondaryDialogConfig -> PaySdk.instance.navigator.openPelneNia(null)
            value is DialogConfig.AmountDialogConfig -> getCloseEvent().value = true
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun getMessage(): SingleLiveEvent<String> {
        return messageData
    }

    override fun getResult(): SingleLiveEvent<PaymentResult> {
        return resultData
    }

    override fun getState(): SingleLiveEvent<DialogConfig> {
        return stateData
    }

    override fun getCloseEvent(): SingleLiveEvent<Boolean> {
        return closeEventData
    }

    /**
     * The close flag and message are reset before state is published, so a new start does not keep
     * values left by an earlier one.
     */
    override fun onStart() {
        getCloseEvent().value = false
        getMessage().value = ""
        publishState()

        // Work is subscribed on the io scheduler and delivered on the main thread, so the LiveData
        // value writes inside the callbacks happen on the main thread, as setValue requires.
        val subscription = statusPayUseCase
            .observeServices()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeObservable(
                onNext = { value ->

                    // Leave the status screen once the operation is no longer in progress
                    if (value.result != null &&
                        value.result?.status != OperationStatus.IN_PROGRESS
                    ) {
                        // onCleared runs before either branch, so its teardown happens whether the
                        // result screen is opened or the result is shown here.
                        onCleared()
                        // When the success result screen is visible, navigation goes to it;
                        // otherwise showResult fills resultData for this screen.
                        if (successResultScreenVisible.isVisible()) {
                            PaySdk.instance.navigator.openResult()
                        } else {
                            showResult()
                        }
                    }
                },
                onError = { error ->
                    error.logError()
                    if (error.payError.code.isNotEmpty() && !error.payError.isRetryable && pelneNiaUseCase.isPaymentReady) {
                        // This branch is reached only for a non-empty, non-retryable error code
                        // while payment is ready. A non-retryable error with an empty code, or one
                        // arriving while payment is not ready, matches neither branch and leaves
                        // the screen as it is.
                        pelneNiaUseCase.updateBalance()

                        // The message comes from the error itself and is written before navigating
                        // back to payment.
                        getMessage().value = error.payError.getErrorMessage()
                        PaySdk.instance.navigator.openPay(null)
                    } else if (error.payError.isRetryable) {
                        // Retryable errors go to the result screen whatever their code and
                        // whatever the payment readiness.
                        PaySdk.instance.navigator.openResult()
                    }
                }
            )
        this.handleObservableError(subscription)
    }

    /**
     * Chooses one of three dialogs. If bnplUseCase reports payment ready, it is a standard BNPL
     * dialog with a close action. Otherwise a SBER_PAY current tool gets an amount dialog with the
     * shared amount and the tool title. Any other case gets a dismissible secondary dialog
     * offering to change the payment tool. When getCurrentTool returns null, the comparison is
     * false and the secondary dialog is chosen.
     */
    private fun publishState() {
        val config: DialogConfig

        if (bnplUseCase.isPaymentReady) config =
            DialogConfig.StandardDialogConfig(
                withCloseButton = false,
                title = TextInfoState.BNPL,
                header = statusPayScreenInfoUseCase.getTitle(),
                subTitle = statusPayScreenInfoUseCase.getDescription(),
                actionButton = DialogButtonType.CLOSE,
                autoDismissible = false
            )
        else {
            config = if (pelneNiaUseCase.getCurrentTool()?.complexType == PaymentMethodType.SBER_PAY)
                DialogConfig.AmountDialogConfig(
                    withCloseButton = false,
                    title = TextInfoState.PAYMENT_TOOL,
                    header = statusPayScreenInfoUseCase.getTitle(),
                    subTitle = "",
                    actionButton = DialogButtonType.CLOSE,
                    autoDismissible = false,
                    amount = shareDataRepository.getSharedData().amount,
                    paymentTool = pelneNiaUseCase.getCurrentTool()?.getTitleOrDefault()
                )
            else {
                DialogConfig.SecondaryDialogConfig(
                    withCloseButton = true,
                    title = TextInfoState.PAYMENT_TOOL,
                    header = statusPayScreenInfoUseCase.getTitle(),
                    subTitle = "",
                    actionButton = DialogButtonType.CHANGE_PAYMENT_TOOL,
                    autoDismissible = true
                )
            }
        }
        // The config is written once, after the choice, so onConfirmClick only ever sees the final
        // dialog type.
        getState().value = config
    }

    /**
     * Records both analytics events and then publishes the built result message. It is called only
     * on completion when the success result screen is not visible.
     */
    private fun showResult() {

        analyticsUseCase.onScreenResumed()
        analyticsUseCase.onTimerExpired()

        val result = resultMessageUseCase.buildResultMessage()

        resultData.value = result
    }

}
