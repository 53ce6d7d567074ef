/*
 * Decides where the payment flow goes when the module opens. onStart either opens the preloaded
 * payment-method choice or fetches a session id into the shared init options. It then routes by
 * the current payment tool: new card and SBP open their own screens, and anything else starts the
 * payment process in the background. The outcome either shows a success result, opens the result
 * screen, or stores a confirmation step and opens 3DS or OTP entry. Screens share state through
 * shareDataRepository, and subscriptions are tied to the ViewModel through bindDisposable.
 */
package payment.result

import app.analytics.events.PaymentProcessStarter
import app.analytics.events.ResultMessageProvider
import usecase.SuccessResultScreenVisible
import app.analytics.events.ToolsStore
import app.payment.core.PayError
import app.payment.flow.PelneNiaFlowData
import app.payment.flow2.AuthType
import app.payment.flow2.ConfirmOutcome as PaymentProcessInfo
import app.payment.model2.ScenarioType
import app.payment.method.PaymentMethodType
import app.progress.ProgressState
import app.progress.ProgressType
import app.payment.model4.PaymentResult
import app.rx.subscribeSingle
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import app.ui.logError
import io.reactivex.disposables.Disposable
import pay.error.PayException
import ru.telvolin.paysdk.PaySdk
import sharedstate.ShareDataStore
import ui.base.BaseViewModel
import ui2.SingleLiveEvent

/**
 * ViewModel отображения результата оплаты.
 */
class PaymentResultViewModel(
    private val pelneNiaUseCase: ToolsStore,
    private val paymentProcessUseCase: PaymentProcessStarter,
    private val shareDataRepository: ShareDataStore,
    private val successResultScreenVisible: SuccessResultScreenVisible,
    private val resultMessageUseCase: ResultMessageProvider
) : BaseViewModel(), PaymentResultContract {

    /**
     * Set when the session request subscribes; nothing in this class sets it back.
     */
    val loadingState = SingleLiveEvent<ProgressState>()

    private val primaryCardState = SingleLiveEvent<PayError?>()
    private val secondaryCardState = SingleLiveEvent<PayError?>()
    private val loadingVisible = SingleLiveEvent<Boolean>()
    override val resultState = SingleLiveEvent<PaymentResult?>()

    /**
     * Переход на экран оплаты в зависимости от выбранного способа оплаты.
     */
    private fun routeByPaymentMethod() {
        // A null tool, or any type other than NEW_CARD and SBP, starts the payment process.
        val tool = pelneNiaUseCase.currentTool
        when (tool?.complexType) {
            PaymentMethodType.NEW_CARD -> PaySdk.instance.navigator.openPay(false)
            PaymentMethodType.SBP -> PaySdk.instance.navigator.openSbp(false)
            else -> subscribeToProcessInfo()
        }
    }

    /**
     * Переход на экран в зависимости от типа подтверждения платежа.
     */
    private fun handlePaymentProcessInfo(paymentProcessInfo: PaymentProcessInfo) {
        // A final result takes priority: it is stored for other screens, and the confirm branch is
        // skipped.
        paymentProcessInfo.result?.let { paymentResultType ->
            shareDataRepository.sharedData.paymentSuccessResult = paymentResultType
            // The success message is shown here only when the separate result screen is not to be
            // shown.
            if (successResultScreenVisible.isVisible()) {
                PaySdk.instance.navigator.openResult()
            } else {
                showSuccessResult()
            }
            return
        }
        // When present, the confirmation step replaces the earlier confirm info and clears the
        // input type.
        paymentProcessInfo.confirm?.tool?.let { resultInfo ->
            resultInfo.step?.let { paymentProcessConfirmInfo ->
                shareDataRepository.sharedData.apply {
                    confirmInputType = null
                    this.paymentProcessConfirmInfo = paymentProcessConfirmInfo
                }
            }
            // Auth types other than the 3DS variants and OTP leave navigation as it is; if neither
            // result nor confirm is set, nothing happens.
            when (resultInfo.type) {
                AuthType.CARD3DS, AuthType.CARD3DS2, AuthType.EXT_AUTH -> {
                    PaySdk.instance.navigator.openConfirm3DS(false)
                }
                AuthType.OTP -> {
                    PaySdk.instance.navigator.openOtp(false)
                }
                else -> return
            }
        }
    }

    /**
     * The Disposable is taken only to fit doOnSubscribe and is not used.
     */
    private fun setLoadingState(disposable: Disposable) {
        loadingState.setValue(
            ProgressState(true, true, ProgressType.LOAD_SESSION)
        )
    }

    /**
     * Ошибка выполнения платежа.
     */
    private fun handleSdkException(paySdkException: PayException) {
        paySdkException.logError()
        // Any process error still ends on the result screen after logging.
        PaySdk.instance.navigator.openResult()
    }

    /**
     * Подписка на результат обработки платежа.
     */
    private fun subscribeToProcessInfo() {
        // The process runs on the io scheduler and its outcome arrives on the main thread, where
        // navigation happens.
        val disposable = paymentProcessUseCase.startPaymentProcess()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSingle(
                { handlePaymentProcessInfo(it) },
                { handleSdkException(it) }
            )
        disposable.bindDisposable()
    }

    /**
     * Обработка полученного id сессии.
     */
    private fun onUrlReceived(paymentSessionId: String) {
        val currentInitOptions = shareDataRepository.initOptions
        // initOptions is replaced by a copy carrying the new session id, and routing follows.
        shareDataRepository.initOptions =
            currentInitOptions.copy(
                sessionId = paymentSessionId
            )
        routeByPaymentMethod()
    }

    /**
     * Обработка ошибки получения id cессии.
     */
    private fun onUrlError(e: Throwable) {
        // A failed session request does not stop the flow; routing goes on with the current init
        // options.
        routeByPaymentMethod()
    }

    /**
     * Обработка наличия предзагруженного списка способов оплаты.
     */
    override fun onStart() {
        shareDataRepository.sharedData.scenarioType = ScenarioType.MINI_WIDGET
        val choicePelneNiaOptions = shareDataRepository.initOptions.choosePelneNiaOptions
        // Preloaded methods skip the session request; the first method becomes the selection only
        // when the list is non-empty and no flow data was stored before.
        if (choicePelneNiaOptions != null && choicePelneNiaOptions.paymentMethods != null) {
            val paymentMethods = choicePelneNiaOptions.paymentMethods
            if (paymentMethods != null) {
                if (paymentMethods.pelneNia.size > 0 &&
                    shareDataRepository.sharedData.pelneNiaFlowData == null) {
                    shareDataRepository.sharedData.pelneNiaFlowData =
                        PelneNiaFlowData(paymentMethods, paymentMethods.pelneNia[0])
                }
                PaySdk.instance.navigator.openPelneNia(false)
                return
            }
        }

        // получаем id сессии, без источника сессии сразу переходим к оплате
        val sessionProvider = PaySdk.instance.sessionProvider
        // Without a session provider the chain yields null and routing happens at once below;
        // otherwise the loading state is shown on subscribe.
        val paymentSessionObservableSource = sessionProvider
            ?.observe()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnSubscribe(::setLoadingState)
            ?.subscribe(
                ::onUrlReceived,
                ::onUrlError
            )
        paymentSessionObservableSource?.let { it.bindDisposable() } ?: routeByPaymentMethod()
    }

    /**
     * Publishes the provider's message as the result state; handlePaymentProcessInfo calls it when
     * the result screen is hidden.
     */
    fun showSuccessResult() {
        resultState.setValue(resultMessageUseCase.getResultMessage())
    }
}
