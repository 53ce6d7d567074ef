/*
 * Shows the SBP bank picker and drives payment from it, as a view model that implements
 * SbpContract. loadBanks fills sbpBanks, payMethods and bankSettings, and updateBankList merges
 * them, filters them by searchQuery and pushes a ContentState to screenState. Picking a bank
 * reuses a cached invoice or fetches a new one with redirectUrl, then publishes a BankListInfo
 * with an optional QRC link. Picking an SBER_PAY payment method starts the payment process, whose
 * result opens the result, 3DS or OTP screen or emits a Bundle. All results reach the view through
 * SingleLiveEvent fields on the main thread, and every subscription is registered with
 * addDisposable.
 */
package sbp

import android.os.Bundle
import io.reactivex.schedulers.Schedulers
import ui.base.BaseViewModel
import checkout.payment.PaymentController
import app.payment.core.PayError
import app.payment.core.PayErrorCode
import extensions.isTrue
import feature.Feature
import confirm.EmptyInput
import confirm.PaymentInput
import invoice2.InvoiceRepository
import invoicemodel.Invoice
import ui2.SingleLiveEvent
import logging.logError
import logging.toErrorReason
import io.reactivex.android.schedulers.AndroidSchedulers
import app.payment.method.OperationStatus
import app.payment.method.PaymentMethodType
import app.payment.method.PaymentSuccessResult
import app.payment.flow2.AuthType
import process.PaymentProcessInfo
import ru.telvolin.paysdk.PaySdkApiHolder
import app.rx.subscribeObservable
import app.rx.subscribeSingle
import app.sbp.model.PaymentMandatoryInfo
import sbpmodel.PaymentMethod
import app.sbp.model.SbpBank
import app.payment.model2.ScenarioType
import payment.ui.BankListInfo
import payment.ui.ContentState
import search.matchesBank
import search.matchesPayMethod
import sharedstate.ShareDataStore
import app.payment.model.DeeplinkResult
import strings.StringRes
import app.analytics.events.AutoPaymentInfoSource
import app.analytics.events.LewisAvailability
import app.analytics.events.LewisStatusProvider
import app.analytics.events.LewisTopUpMode
import app.analytics.events.PaymentProcessStarter
import usecase.PaymentScenarioUseCase
import app.analytics.events.PaymentStatusSource
import app.analytics.events.PaymentView
import app.analytics.events.PaymentView2
import app.analytics.events.ToolsStore

/**
 * Takes two InvoiceRepository instances: selectInvoiceUseCase picks one per call from the current
 * top-up state, so invoice caching and clearing always apply to the repository for the active
 * mode.
 */
class SbpPayPresenter(
    private val sbpPayAvailableBanksUseCase: AutoPaymentInfoSource,
    private val invoiceCreateUseCase: InvoiceRepository,
    private val topUpLewisInvoiceCreateUseCase: InvoiceRepository,
    private val paymentScenarioUseCase: PaymentScenarioUseCase,
    private val sessionScenarioUseCase: LewisStatusProvider,
    private val pelneNiaUseCase: ToolsStore,
    private val metricPushEvent: PaymentView,
    private val analyticsUseCase: PaymentView2,
    private val serviceParamsUseCase: PaymentStatusSource,
    private val paymentProcessUseCase: PaymentProcessStarter,
    private val sharedDataRepository: ShareDataStore,
    private val confirmUseCase: PaymentController,
    private val successResultScreenVisible: LewisAvailability,
) : BaseViewModel(), SbpContract {

    /**
     * Set only by openRedirect, with SBP_RETURN_SUFFIX appended, and passed to fetchInvoice; it
     * stays null until openRedirect has run.
     */
    private var redirectUrl: String? = null
    /**
     * Filled by the last successful loadBanks; refresh empties only this list, so payMethods and
     * bankSettings keep their old values until the next load.
     */
    private var sbpBanks: List<SbpBank> = ArrayList()
    private var payMethods: List<PaymentMethod> = ArrayList()
    private var bankSettings: PaymentMandatoryInfo? = null

    private val loadingState = SingleLiveEvent<Boolean>()
    /**
     * Exposed as getButtonEnabled; startInvoiceForBank uses it as the loading flag while an
     * invoice is fetched for a chosen bank.
     */
    private val banksLoadingState = SingleLiveEvent<Boolean>()
    private val qrcState = SingleLiveEvent<String>()
    private val invoiceState = SingleLiveEvent<BankListInfo>()
    private val errorState = SingleLiveEvent<PayError>()
    private val screenState = SingleLiveEvent<ContentState>()
    private val sberPayBundleState = SingleLiveEvent<Bundle>()

    /**
     * Lowercased in updateBankList before matching; an empty query shows the whole list.
     */
    private var searchQuery = ""
    /**
     * Makes markAnalyticsStarted fire its start events once; refresh sets it back to false so the
     * next openRedirect fires them again.
     */
    private var analyticsStarted = false

    /**
     * Clears the token-checked flag on the current tool, which also hides the end button in
     * updateBankList. It then drops the cached invoice so the next bank pick fetches a new one,
     * and reloads the banks.
     */
    override fun retryPayment() {
        metricPushEvent.retryClicked()
        pelneNiaUseCase.getCurrentTool()?.sbpCreateTokenChecked = false
        selectInvoiceUseCase().clear()
        loadBanks()
    }

    override fun close() {
        metricPushEvent.closeClicked()
    }

    override fun bindSbpState(sbpStateFlow: DeeplinkResult) {
        paymentScenarioUseCase.setDeeplinkResult(sbpStateFlow)
    }

    override fun getBanks(): SingleLiveEvent<BankListInfo> = invoiceState

    override fun getState(): SingleLiveEvent<ContentState> = screenState

    override fun getLoading(): SingleLiveEvent<Boolean> = loadingState

    override fun getError(): SingleLiveEvent<PayError> = errorState

    override fun onInputChanged(input: String) {
        searchQuery = input
        updateBankList()
    }

    override fun getButtonEnabled(): SingleLiveEvent<Boolean> = banksLoadingState

    /**
     * Resets local list state and the cached invoice of the active repository before leaving the
     * screen. REFILL_LEWIS scenarios go back to refill, and every other scenario opens the payment
     * methods.
     */
    override fun refresh() {
        analyticsStarted = false
        sbpBanks = ArrayList()
        searchQuery = ""
        selectInvoiceUseCase().clear()
        analyticsUseCase.sbpBanksUpdated()

        when (paymentScenarioUseCase.getScenarioType()) {
            ScenarioType.REFILL_LEWIS -> PaySdkApiHolder.component().router().backToRefill()
            else -> PaySdkApiHolder.component().router().openPaymentMethods()
        }
    }

    override fun submit() {
        metricPushEvent.sendMetric()
        analyticsUseCase.sendSubmit()
    }

    override fun getArguments(): SingleLiveEvent<Bundle> = sberPayBundleState

    /**
     * On error, loading is hidden, a tool is removed and analytics are sent only if the result has
     * a message. On success, the welcome view is shown or hidden by isProcessing, and the shared
     * payment input is reset to EmptyInput.
     */
    override fun handlePayResult(result: Feature.FeatureResult) {
        when (result) {
            is Feature.FeatureResult.Error -> {
                getLoading().value = false
                removeFirstInvalidTool()
                metricPushEvent.logMetric()
                result.message?.let { sendErrorAnalytics(PayError.fromMessage(it)) }
            }

            is Feature.FeatureResult.Success -> {
                if (result.isProcessing) {
                    metricPushEvent.showWelcome()
                } else {
                    metricPushEvent.hideWelcome()
                }
                sharedDataRepository.getSharedData().setPaymentInput(EmptyInput())
            }
        }
    }

    /**
     * Exhaustive over the two SbpListItem kinds, so a new kind fails to compile until it is
     * handled here.
     */
    override fun onBankClick(item: SbpListItem) {
        when (item) {
            is SbpListItem.BankItem -> onSbpBankSelected(item.bank)
            is SbpListItem.PaymentMethodItem -> onPayMethodSelected(item.paymentMethod)
        }
    }

    /**
     * Records APP_NOT_INSTALLED as the deeplink result before opening the SBP result screen.
     */
    override fun onCancel() {
        paymentScenarioUseCase.setDeeplinkResult(DeeplinkResult.APP_NOT_INSTALLED)
        navigateToPaySdkMessage()
    }

    override fun openRedirect(redirectUrl: String) {
        this.redirectUrl = "$redirectUrl$SBP_RETURN_SUFFIX"
        if (paymentScenarioUseCase.isPayWithTopUpLewis()) {
            navigateToPaySdkMessage()
            return
        }
        val paymentInput = confirmUseCase.getPaymentInput()
        if (paymentInput is EmptyInput) {
            confirmPayment(paymentInput)
            return
        }
        markAnalyticsStarted()
        loadBanks()
    }

    /**
     * INSIDE_TOP_UP_LEWIS uses the top-up repository; every other top-up state uses the regular
     * one.
     */
    private fun selectInvoiceUseCase(): InvoiceRepository =
        if (sessionScenarioUseCase.getTopUpState() == LewisTopUpMode.INSIDE_TOP_UP_LEWIS) {
            topUpLewisInvoiceCreateUseCase
        } else {
            invoiceCreateUseCase
        }

    private fun emptyFinallyAction() {}

    /**
     * Loads banks for the current session id and shows the Loading state on subscribe. A failure
     * is logged and opens the result screen without emitting an error event.
     */
    private fun loadBanks() {
        val banks = sbpPayAvailableBanksUseCase.loadBanks(sessionScenarioUseCase.getSessionId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { getState().value = ContentState.Loading }
        addDisposable(
            subscribeSingle(
                banks,
                { banksInfo ->
                    sbpBanks = banksInfo.banks.toMutableList()
                    // A null payMethods in the response keeps the previous list instead of
                    // clearing it.
                    banksInfo.payMethods?.let { payMethods = it.toMutableList() }
                    bankSettings = banksInfo.mandatoryInfo
                    updateBankList()
                },
                { error ->
                    logError(error)
                    PaySdkApiHolder.component().router().openResultScreen()
                },
            ),
        )
    }

    /**
     * Stores the bank name in shared data and sends metrics before the invoice is started, so
     * later screens can read the selection.
     */
    private fun onSbpBankSelected(sbpBank: SbpBank) {
        sharedDataRepository.getSharedData().setSelectedBank(sbpBank.name)
        metricPushEvent.bankSelected(sbpBank.name, sbpBank.qrcLinkEnabled)
        analyticsUseCase.sendBankSelected(sbpBank.name)
        startInvoiceForBank(sbpBank)
    }

    /**
     * Only SBER_PAY methods start a payment; other method types are ignored.
     */
    private fun onPayMethodSelected(payMethod: PaymentMethod) {
        if (payMethod.complexType == PaymentMethodType.SBER_PAY) {
            selectSberPayMethod(payMethod)
        }
    }

    /**
     * With a bank, loading goes to the button-enabled event, and without one to the general
     * loading event. The cache is cleared when the tool's token flag is set or the scenario is
     * SBER_PAY, so those cases always fetch a new invoice. Otherwise a cached invoice is reused
     * with no request.
     */
    private fun startInvoiceForBank(sbpBank: SbpBank?) {
        val loading = if (sbpBank != null) getButtonEnabled() else getLoading()
        val invoiceUseCase = selectInvoiceUseCase()
        if (pelneNiaUseCase.getCurrentTool()?.sbpCreateTokenChecked.isTrue() ||
            paymentScenarioUseCase.isSberPay()
        ) {
            invoiceUseCase.clear()
        }
        val cachedInvoice = invoiceUseCase.getCachedInvoice()
        if (cachedInvoice != null) {
            onInvoiceCreated(cachedInvoice, sbpBank)
            return
        }
        // Prepares the invoice component before the fetch is subscribed.
        PaySdkApiHolder.component().prepareInvoice()
        createInvoice(sbpBank, invoiceUseCase, loading)
    }

    private fun createInvoice(
        sbpBank: SbpBank?,
        invoiceUseCase: InvoiceRepository,
        loading: SingleLiveEvent<Boolean>,
    ) {
        // doFinally resets the loading flag after success, error or disposal. Because this is an
        // Observable, onInvoiceCreated runs once for each emitted invoice.
        val invoice = invoiceUseCase.fetchInvoice(redirectUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loading.value = true }
            .doFinally { loading.value = false }
        addDisposable(
            subscribeObservable(
                invoice,
                { onInvoiceCreated(it, sbpBank) },
                { error ->
                    logError(error)
                    // Fatal errors leave for the result screen; other errors are emitted for the
                    // view to show.
                    if (error.payError.isFatal) {
                        navigateToPaySdkFinish()
                    } else {
                        getError().value = error.payError
                    }
                },
            ),
        )
    }

    private fun onInvoiceCreated(invoice: Invoice, sbpBank: SbpBank?) {
        val deeplink = sbpBank?.deeplink
        val qrcLinkEnabled = sbpBank?.qrcLinkEnabled
        val qrcLink = if (deeplink != null && qrcLinkEnabled == true) {
            deeplink.withQrcId(invoice.qrcId)
        } else {
            null
        }
        val info = BankListInfo(invoice.invoiceId, sbpBank, qrcLink, true)
        getBanks().value = info
        paymentScenarioUseCase.setInvoice(info)
    }

    // Joins the bank deeplink and the QRC id with exactly one slash between them.
    private fun String.withQrcId(qrcId: String): String =
        if (last() == '/') "$this$qrcId" else "$this/$qrcId"

    /**
     * Resets the tools and reads the current tool again. If no tool remains, nothing starts. A
     * REFILL scenario takes the refill path and any other scenario the plain payment path.
     */
    private fun selectSberPayMethod(payMethod: PaymentMethod) {
        pelneNiaUseCase.resetTools()
        val currentTool = pelneNiaUseCase.getCurrentTool()
        if (currentTool != null) {
            if (sharedDataRepository.getSharedData().getScenarioType() == ScenarioType.REFILL) {
                startRefillPayment()
            } else {
                startPaymentProcess()
            }
        }
    }

    /**
     * Loading turns on at subscribe, and only the error branch turns it off here. Fatal errors
     * open the result screen, and other errors are only reported to analytics.
     */
    private fun startPaymentProcess() {
        val process = paymentProcessUseCase.startPayment()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { getLoading().value = true }
            .doFinally { emptyFinallyAction() }
        addDisposable(
            subscribeSingle(
                process,
                { handlePaymentProcessInfo(it) },
                { error ->
                    getLoading().value = false
                    logError(error)
                    if (error.payError.isFatal) {
                        navigateToPaySdkFinish()
                    } else {
                        sendErrorAnalytics(error.payError)
                    }
                },
            ),
        )
    }

    // Service parameters are loaded before the payment process is started.
    private fun startRefillPayment() {
        // Through flatMap, a failure while loading service params skips startPayment and reaches
        // the same error handler as a payment failure.
        val process = serviceParamsUseCase.loadServiceParams()
            .flatMap { paymentProcessUseCase.startPayment() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { getLoading().value = true }
        addDisposable(
            subscribeSingle(
                process,
                { handlePaymentProcessInfo(it) },
                { error ->
                    logError(error)
                    getLoading().value = false
                    if (error.payError.isFatal) {
                        navigateToPaySdkFinish()
                    } else {
                        sendErrorAnalytics(error.payError)
                    }
                },
            ),
        )
    }

    /**
     * A completed payment takes priority over an auth flow. When neither is present, nothing
     * happens.
     */
    private fun handlePaymentProcessInfo(paymentProcessInfo: PaymentProcessInfo) {
        val completedPayment = paymentProcessInfo.completedPayment
        if (completedPayment != null) {
            sharedDataRepository.getSharedData().setPaymentResult(completedPayment)
            if (successResultScreenVisible.isVisible()) {
                PaySdkApiHolder.component().router().openResultScreen()
                return
            }
            submit()
            return
        }
        // A missing step ends handling without navigation.
        if (paymentProcessInfo.authFlow != null) {
            val step = paymentProcessInfo.authFlow?.step ?: return
            val authData = step.authData
            // Auth data is stored and the payment input cleared before navigating, so the auth
            // screen finds them in shared data.
            if (authData != null) {
                val sharedData = sharedDataRepository.getSharedData()
                sharedData.setPaymentInput(null)
                sharedData.setAuthData(authData)
            }
            when (step.type) {
                // CARD3DS, CARD3DS2 and EXT_AUTH all open the same 3DS screen.
                AuthType.CARD3DS, AuthType.CARD3DS2, AuthType.EXT_AUTH ->
                    PaySdkApiHolder.component().router().openThreeDs()

                AuthType.OTP -> PaySdkApiHolder.component().router().openOtp()

                // Emits the SBER_PAY launch arguments only when step data exists; the phone number
                // key is added only when a number is present. Other auth types are ignored.
                AuthType.SBER_PAY -> {
                    val sberPay = step.sberPay
                    if (sberPay != null) {
                        val bundle = Bundle()
                        bundle.putString("spay_api_key", sberPay.apiKey)
                        bundle.putString("spay_merchant_login", sberPay.merchantLogin)
                        bundle.putString("spay_bank_invoice_id", sberPay.bankInvoiceId)
                        bundle.putString("spay_order_number", sberPay.orderNumber)
                        sberPay.phoneNumber?.let { bundle.putString("spay_phone_number", it) }
                        getArguments().value = bundle
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * doOnSubscribe and doFinally sit upstream of subscribeOn, so they run on the io thread, which
     * is why postValue is used instead of setting value.
     */
    private fun confirmPayment(inputType: PaymentInput) {
        val confirmation = confirmUseCase.confirm(inputType)
            .doOnSubscribe { getLoading().postValue(true) }
            .doFinally { getLoading().postValue(false) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        addDisposable(
            subscribeSingle(
                confirmation,
                { outcome ->
                    val successResult = outcome.successResult
                    if (successResult != null) {
                        // IN_PROGRESS opens the processing screen, and any other status is treated
                        // as success. A null successResult does nothing.
                        if (successResult.status == OperationStatus.IN_PROGRESS) {
                            PaySdkApiHolder.component().router().openProcessing()
                        } else {
                            onPaymentSucceeded(successResult)
                        }
                    }
                },
                { error ->
                    when (error.payError.code) {
                        // A network connection error opens the processing screen; every other
                        // error opens the result screen.
                        PayErrorCode.ERROR_NETWORK_CONNECTION ->
                            PaySdkApiHolder.component().router().openProcessing()

                        else -> navigateToPaySdkFinish()
                    }
                },
            ),
        )
    }

    /**
     * Hands the result to the confirm controller first, then shows the result screen if it is set
     * visible, or else submits metrics.
     */
    private fun onPaymentSucceeded(paymentSuccessResult: PaymentSuccessResult) {
        confirmUseCase.onPaymentSuccess(paymentSuccessResult)
        if (successResultScreenVisible.isVisible()) {
            PaySdkApiHolder.component().router().openResultScreen()
            return
        }
        submit()
    }

    /**
     * Payment methods come before banks in the list. For example, query "Ab" becomes "ab" and
     * keeps only items that match it; an empty query skips filtering. An empty result, including
     * no data at all, shows the Placeholder state.
     */
    private fun updateBankList() {
        val filter = searchQuery.lowercase()
        val items = mutableListOf<SbpListItem>()

        payMethods.forEach { method -> items.add(SbpListItem.PaymentMethodItem(method)) }
        sbpBanks.forEach { bank -> items.add(SbpListItem.BankItem(bank)) }

        val filtered = if (items.isNotEmpty() && filter.isNotEmpty()) {
            items.filter { item ->
                when (item) {
                    is SbpListItem.BankItem -> matchesBank(item.bank, filter)
                    is SbpListItem.PaymentMethodItem -> matchesPayMethod(item.paymentMethod, filter)
                }
            }
        } else {
            items
        }
        // The end button shows only when the current tool's token flag is true and the scenario is
        // not SBER_PAY; the same flag picks the placeholder text.
        val endButtonVisible =
            pelneNiaUseCase.getCurrentTool()?.sbpCreateTokenChecked.isTrue() && !paymentScenarioUseCase.isSberPay()
        val endButtonTextRes = if (endButtonVisible) StringRes.alternativeButtonText else null

        screenState.value =
            if (filtered.isNotEmpty()) {
                ContentState.Banks(filtered, bankSettings, endButtonTextRes)
            } else {
                ContentState.Placeholder(
                    endButtonVisible,
                    if (endButtonVisible) StringRes.emptyListWithAlternative else StringRes.emptyList,
                    endButtonTextRes,
                )
            }
    }

    /**
     * Removes the first tool whose search tokens are non-null. If any link in the chain is null or
     * no tool matches, nothing is removed.
     */
    private fun removeFirstInvalidTool() {
        pelneNiaUseCase.getFlowData()
            ?.getToolsInfo()
            ?.getTools()
            ?.firstOrNull { it.getSearchTokens() != null }
            ?.let { pelneNiaUseCase.removeTool(it) }
    }

    /**
     * The flag is set after both start events, so repeated openRedirect calls do not send them
     * twice.
     */
    private fun markAnalyticsStarted() {
        if (!analyticsStarted) {
            analyticsUseCase.start()
            metricPushEvent.startMetric()
            analyticsStarted = true
        }
    }

    private fun navigateToPaySdkFinish() {
        PaySdkApiHolder.component().router().openResultScreen()
    }

    private fun sendErrorAnalytics(mtsPayError: PayError) {
        analyticsUseCase.sendError(toErrorReason(mtsPayError))
    }

    private fun navigateToPaySdkMessage() {
        PaySdkApiHolder.component().router().openSbpResult()
    }

    companion object {
        /**
         * Appended to the redirect URL in openRedirect and sent to fetchInvoice as its redirect
         * URL.
         */
        private const val SBP_RETURN_SUFFIX = ".paysdksbpreturn://open"
    }
}
