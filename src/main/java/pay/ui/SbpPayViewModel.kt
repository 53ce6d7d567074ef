/*
 * Drives an SBP payment screen. onRedirect fixes the return URL and reads the configuration state.
 * Unless that state is AppNotFound, it subscribes to payment status and navigates through PaySdk's
 * navigator once a result arrives. startPayment either passes the current bank action straight on
 * or first fetches an invoice and rebuilds the bank action from its page URL. If an invoice is
 * fetched before any onRedirect, fetchInvoice receives a null redirectUrl. onCloseClick re-arms
 * the once-only analytics and config events. Most actions also report to analyticsUseCase and
 * metricPushEvent.
 */
package pay.ui

import app.analytics.events.LewisAvailability
import app.analytics.events.LewisStatusProvider
import app.analytics.events.LewisTopUpMode
import app.analytics.events.PaymentScenarioUseCase
import app.analytics.events.PaymentView
import app.analytics.events.PaymentView2
import app.analytics.events.ResultMessageProvider
import app.analytics.events.ToolsStore
import app.payment.core.PayError
import app.payment.flow3.PaymentScenarioProvider
import app.payment.flow3.SbpPayStatusSource
import app.payment.model4.PaymentResult
import app.rx.subscribeObservable
import app.ui.extensions.isTrue
import app.ui.logError
import invoice2.InvoiceRepository
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import payment.ui.BankListInfo
import payment.ui.PaymentFailure
import ru.telvolin.paysdk.PaySdk
import ui.base.BaseViewModel
import ui2.SingleLiveEvent

/**
 * The two InvoiceRepository parameters share a type, and selectInvoiceUseCase picks which one
 * serves each payment.
 */
class SbpPayViewModel(
    private val sbpPayStatusUseCase: SbpPayStatusSource,
    private val sbpPayConfigScreenUseCase: PaymentScenarioProvider,
    private val paymentScenarioUseCase: PaymentScenarioUseCase,
    private val successResultScreenVisible: LewisAvailability,
    private val sessionScenarioUseCase: LewisStatusProvider,
    private val pelneNiaUseCase: ToolsStore,
    private val invoiceCreateUseCase: InvoiceRepository,
    private val topUpLewisInvoiceCreateUseCase: InvoiceRepository,
    private val resultMessageUseCase: ResultMessageProvider,
    private val analyticsUseCase: PaymentView2,
    private val metricPushEvent: PaymentView,

    ) : BaseViewModel(), SbpPayView {
    /**
     * Set only by onRedirect and read by createInvoice, so it stays null until the first redirect.
     */
    private var redirectUrl: String? = null
    /**
     * Guards sendAnalyticsOnce and is cleared only by onCloseClick.
     */
    private var analyticsSent: Boolean = false
    /**
     * Guards routeConfigOnce and is cleared only by onCloseClick.
     */
    private var configHandled: Boolean = false

    override val screenState = SingleLiveEvent<PayError>()
    override val configState = SingleLiveEvent<PaymentFailure>()
    override val bankActionState = SingleLiveEvent<BankListInfo>()
    override val messageState = SingleLiveEvent<PaymentResult>()

    /**
     * Picks a metric from the value of configState.f(): Default gives showBalance, TokenCreate
     * gives showPromo, and AppNotFound or null reports nothing.
     */
    private fun routeOnCurrentStatus() {
        when (configState.f()) {
            is PaymentFailure.Default -> metricPushEvent.showBalance()
            PaymentFailure.TokenCreate -> metricPushEvent.showPromo()
            else -> Unit
        }
    }

    /**
     * The same kind of dispatch as routeOnCurrentStatus, used on back navigation, where
     * AppNotFound also reports a metric.
     */
    private fun routeOnCurrentConfig() {
        when (configState.f()) {
            PaymentFailure.AppNotFound -> metricPushEvent.hideDetails()
            PaymentFailure.TokenCreate -> metricPushEvent.showLoading()
            is PaymentFailure.Default -> metricPushEvent.hideOfflineMode()
            else -> Unit
        }
    }

    /**
     * Example: two redirects in a row send onRefillBackPressed once, but a close between them lets
     * the second redirect send it again.
     */
    private fun sendAnalyticsOnce() {
        if (!analyticsSent) {
            analyticsUseCase.onRefillBackPressed()
            analyticsSent = true
        }
    }

    /**
     * Reports showConfirm for AppNotFound and showBack for any other config, at most once until
     * onCloseClick.
     */
    private fun routeConfigOnce(config: PaymentFailure) {
        if (!configHandled) {
            when (config) {
                PaymentFailure.AppNotFound -> metricPushEvent.showConfirm()
                else -> metricPushEvent.showBack()
            }
            configHandled = true
        }
    }
    /**
     * Used when no result screen is opened: it reports two analytics events, then hands the
     * message from resultMessageUseCase to messageState.o.
     */
    private fun finishWithResult() {
        analyticsUseCase.onLinkClicked()
        analyticsUseCase.onTimerExpired()
        messageState.o(resultMessageUseCase.getResultMessage())
    }

    /**
     * INSIDE_TOP_UP_LEWIS uses the top-up repository, and any other mode uses the regular one.
     */
    private fun selectInvoiceUseCase(): InvoiceRepository =
        when (sessionScenarioUseCase.getTopUpState()) {
            LewisTopUpMode.INSIDE_TOP_UP_LEWIS -> topUpLewisInvoiceCreateUseCase
            else -> invoiceCreateUseCase
        }

    private fun createInvoice(
        bankAction: BankListInfo?,
        invoiceUseCase: InvoiceRepository,
    ) {
        // The fetch runs on the IO scheduler and is handled on the main thread. The new
        // BankListInfo keeps the bank details of the passed action, takes the page URL from the
        // invoice and sets addBank. A null bankAction leaves the bank fields null. Errors are only
        // logged, so a failed fetch reaches neither bankActionState nor paymentScenarioUseCase.
        bindDisposable(
            invoiceUseCase.fetchInvoice(redirectUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeObservable(
                    onNext = { qrInfo ->
                        val selectedBankAction = BankListInfo(
                            paymentPageUrl = qrInfo.paymentPageUrl,
                            bankInfo = bankAction?.bankInfo,
                            bankWebUrl = bankAction?.bankWebUrl,
                            addBank = true,
                        )
                        bankActionState.o(selectedBankAction)
                        paymentScenarioUseCase.setSelectedBankAction(selectedBankAction)
                    },
                    onError = { throwable -> throwable.logError() },
                ),
        )
    }

    /**
     * An invoice is fetched when the current tool has isSbpCreateTokenChecked set or the scenario
     * reports that one is needed. Otherwise the tool's bank action, which may be null, goes
     * straight to bankActionState.o.
     */
    override fun startPayment() {
        analyticsUseCase.onSettingsOpened()
        routeOnCurrentStatus()
        val bankAction = sbpPayStatusUseCase.getPaymentTool()
        val invoiceUseCase = selectInvoiceUseCase()
        if (pelneNiaUseCase.currentTool?.isSbpCreateTokenChecked.isTrue() ||
            paymentScenarioUseCase.isInvoiceNeeded()
        ) {
            PaySdk.instance.defaultSession
            createInvoice(bankAction, invoiceUseCase)
        } else {
            bankActionState.o(bankAction)
        }
    }

    /**
     * Both once-only flags are reset before navigating. Without a payment tool nothing navigates.
     * The checks run in order: more banks exits, a Lewis config opens Lewis, and anything else
     * goes back.
     */
    override fun onCloseClick() {
        analyticsSent = false
        configHandled = false
        analyticsUseCase.onEditCardClicked()
        sbpPayStatusUseCase.getPaymentTool()?.apply {
            if (hasMoreBanks) {
                PaySdk.instance.navigator.exit()
            } else if (configState.f()?.isLewis == true) {
                PaySdk.instance.navigator.openLewis()
            } else {
                PaySdk.instance.navigator.goBack()
            }
        }
    }

    override fun onScreenShown() {
        analyticsUseCase.onOtpEntered()
        metricPushEvent.showAccount()
    }

    /**
     * AppNotFound and TokenCreate exit the flow, while Default or no config goes back one step.
     */
    override fun onBackPressed() {
        routeOnCurrentConfig()
        when (configState.f()) {
            PaymentFailure.AppNotFound, PaymentFailure.TokenCreate ->
                PaySdk.instance.navigator.exit()
            else -> PaySdk.instance.navigator.goBack()
        }
    }

    override fun onRedirect(redirectUrl: String) {
        this.redirectUrl = redirectUrl + ".paysdksbpreturn" + "://open"

        sendAnalyticsOnce()

        // routeConfigOnce sees the freshly read state before that state is passed to
        // configState.o.
        val sbpConfigState = sbpPayConfigScreenUseCase.getConfigState()
        routeConfigOnce(sbpConfigState)
        configState.o(sbpConfigState)
        // Each call that passes this check adds one more status subscription, and earlier ones are
        // not disposed here. doOnEach runs hideBank for every notification, errors included.
        if (configState.f() != PaymentFailure.AppNotFound)
            bindDisposable(
                sbpPayStatusUseCase
                    .observeStatus()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnEach { metricPushEvent.hideBank() }
                    .subscribeObservable(
                        onNext = { result ->
                            if (result.getResult() != null) {
                                // onCleared runs before navigation. Top-up mode opens the top-up
                                // result. Otherwise the result screen opens if Lewis is available,
                                // and finishWithResult runs if not.
                                onCleared()
                                when (sessionScenarioUseCase.getTopUpState()) {
                                    LewisTopUpMode.INSIDE_TOP_UP_LEWIS -> PaySdk.instance.navigator.openTopUpResult()
                                    else ->
                                        if (successResultScreenVisible.isLewisAvailable()) {
                                            PaySdk.instance.navigator.openResult()
                                        } else {
                                            finishWithResult()
                                        }
                                }
                            }
                            if (result.getExecution()?.recurrentPaymentToolExist.isTrue()) {
                                // This check is independent of the result branch, so one status
                                // can both navigate and refresh configState with
                                // getConfigState(true).
                                configState.o(sbpPayConfigScreenUseCase.getConfigState(true))
                            }
                        },
                        onError = { throwable ->
                            throwable.logError()
                            when (sessionScenarioUseCase.getTopUpState()) {
                                // In top-up mode the error's payError goes to screenState and the
                                // user is sent back. In any other mode the result screen opens
                                // instead.
                                LewisTopUpMode.INSIDE_TOP_UP_LEWIS -> {
                                    screenState.o(throwable.payError)
                                    PaySdk.instance.navigator.goBack()
                                }
                                else ->
                                    PaySdk.instance.navigator.openResult()
                            }
                        },
                    ),
            )
    }
}
