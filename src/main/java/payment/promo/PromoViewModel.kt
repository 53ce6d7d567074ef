/*
 * Drives the promo payment screen and publishes everything through single-shot live events.
 * onStart seeds the screen state, reads amount limits and a recommended amount from the shared
 * data store, and starts loading payment tools and the promo offer. Amount edits go through
 * setAmountText and setAmount into amountState. updateContinueEnabled then gates the continue
 * button on the current tool and on the min/max range captured in onStart. Rx loads subscribe on
 * the IO scheduler, deliver on the main thread and are registered with addDisposable, and several
 * boolean flags keep analytics events to one per screen session.
 */
package payment.promo

import app.analytics.events.OfferDataMapper
import app.analytics.events.PaymentView
import app.analytics.events.PaymentView2
import app.analytics.events.ResultMessageProvider
import app.analytics.events.ScreenNavigator
import app.analytics.events.ToolsStore
import app.payment.core.PayError
import app.payment.method.CardBrand
import app.payment.model.PaymentComponent
import app.payment.model.PaymentScreen
import app.payment.model3.AmountConfig
import app.payment.model3.PayTextLinksState
import app.payment.model3.PaymentScreenInfo
import app.payment.model3.PaymentToolState
import app.payment.model3.SelectionMode
import app.payment.model4.PayActionMessage
import app.payment.model4.PaymentResult
import app.rx.subscribeObservable
import app.rx.subscribeSingle
import app.ui.normalizeWholeAmount
import app.ui.reapplyValue
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import pay.error.PayException
import payment.ui.BankListInfo
import payment5.SimplePaymentMethods
import paymentoptions.AutoPaymentSettings
import promo3.ComponentType
import promo3.EventMetrics
import promo3.ExtMetricData
import promo3.PromoOffer
import ru.telvolin.paysdk.PaySdk
import serviceparams.ServiceParamsUseCase
import sharedstate.ShareDataStore
import strings.StringRes
import ui.base.BaseViewModel
import ui2.SingleLiveEvent
import java.math.BigDecimal

/**
 * Promo Lewis ViewModel: CTA, amount limits, offers, deeplinks.
 */
class PromoViewModel(
    private val pelneNia: ToolsStore,
    private val serviceParams: ServiceParamsUseCase,
    private val shareData: ShareDataStore,
    private val resultMessage: ResultMessageProvider,
    private val analytics: PaymentView2,
    private val metricPush: PaymentView,
    private val promoOffer: ScreenNavigator,
    private val promoState: OfferDataMapper,
) : BaseViewModel(), PromoViewModelContract {

    override val title = SingleLiveEvent<String>()
    override val screenState = SingleLiveEvent<PayTextLinksState>()
    override val messageId = SingleLiveEvent<Int>()
    override val amountInput = SingleLiveEvent<String>()
    override val amountValue = SingleLiveEvent<BigDecimal>()
    override val continueEnabled = SingleLiveEvent<Boolean>()
    override val loadingFlag = SingleLiveEvent<Boolean>()
    override val limitExceeded = SingleLiveEvent<Boolean>()
    override val offerState = SingleLiveEvent<PaymentComponent>()
    override val paymentSelection = SingleLiveEvent<PaymentToolState>()
    override val dialogState = SingleLiveEvent<PaymentResult>()
    override val promoInfo = SingleLiveEvent<PaymentScreenInfo.LimitRangePaymentScreenInfo>()
    override val deeplink = SingleLiveEvent<String>()

    override val confirmState = SingleLiveEvent<PayError>()
    /**
     * Working amount for the screen; applyAmount treats a false switchState as "not yet pushed to
     * amountValue and payAmount".
     */
    val amountState = SingleLiveEvent<BigDecimal>()
    val switchState = SingleLiveEvent<Boolean>()
    private val errorState = SingleLiveEvent<PayError>()
    private val unusedState = SingleLiveEvent<String>()
    private val extraState = SingleLiveEvent<BankListInfo>()

    /**
     * Set in onStart; a null bound means isAmountOutOfRange skips that side, so range checks
     * before onStart only ever fail on nothing.
     */
    private var minAmount: BigDecimal? = null
    private var maxAmount: BigDecimal? = null
    /**
     * One-shot guards for analytics; handleBack resets initialized and metricSent so they fire
     * again on the next onStart, the others are never reset here.
     */
    private var analyticsStarted = false
    private var maxLimitReported = false
    private var metricSent = false
    private var initialized = false
    private var amountChanged = false
    /**
     * True only while setAmountText assigns amountInput, so a setAmount call made during that
     * assignment does not mark amountChanged.
     */
    private var inputInProgress = false

    override fun onPay() {
        analytics.onHelpClicked()
        // The pay-click metric is sent only when a current tool exists, but submitPayment runs
        // either way.
        pelneNia.getCurrentTool()?.let { tool ->
            metricPush.trackPayClick(tool.complexType)
        }
        submitPayment()
    }

    override fun onStart() {
        trackScreenOnce()
        deeplink.value = ""

        // The first start creates a default state; later starts pass the existing state to
        // reapplyValue instead of replacing it.
        if (screenState.value == null) {
            screenState.value = PayTextLinksState()
        } else {
            reapplyValue(screenState)
        }

        shareData.serviceOptions.currentValue()
        val screenTitle = buildTitle() + " \u043f\u043e \u043d\u043e\u043c\u0435\u0440\u0443 " + null
        // The minimum falls back to BigDecimal.ONE when no limits are loaded, while the maximum
        // may stay null and so leaves the upper side unbounded.
        val info = PaymentScreenInfo.LimitRangePaymentScreenInfo(
            minLimits = shareData.sharedData.servicesParams?.amountLimit?.min ?: BigDecimal.ONE,
            maxLimits = shareData.sharedData.servicesParams?.amountLimit?.max,
            amountType = SelectionMode.DEFAULT,
            amountConfig = buildPaymentOptions(),
            title = screenTitle,
        )
        // The recommended amount is applied before minAmount and maxAmount are stored from the
        // same info.
        applyAmount(info.amountConfig.currentAmount)
        minAmount = info.minLimits ?: BigDecimal.ONE
        maxAmount = info.maxLimits

        loadPaymentData()
        promoInfo.value = info
        // Reports the amount type only on the first onStart after creation or after a consumed
        // back press.
        if (!initialized) {
            metricPush.showType(info.amountType)
            initialized = true
        }
        loadPromoOffer()
    }

    /**
     * Consumes the back press only for a service that is not preset: it closes through onClose and
     * clears the flags so the shown metrics are sent again next time; otherwise it returns false
     * and leaves the press to the caller.
     */
    override fun handleBack(): Boolean {
        if (!shareData.sharedData.isPresettedServise) {
            goBack()
            initialized = false
            metricSent = false
            return true
        }
        return false
    }

    override fun onClose() {
        dialogState.value = resultMessage.buildResultMessage()
        analytics.onTermsShown()
        metricPush.hideKeyboard()
    }

    override fun sendMetric(metricData: EventMetrics, extMetricData: ExtMetricData) {
        analytics.trackMetricSubmit(extMetricData)
        metricPush.trackMetric(metricData)
        promoOffer.openScreen(PaymentScreen.LEWIS)
    }

    override fun sendInitialMetric(metricData: EventMetrics, extMetricData: ExtMetricData) {
        // Sent at most once until handleBack clears metricSent, however many times the view calls
        // this.
        if (!metricSent) {
            analytics.trackMetricShown(extMetricData)
            metricPush.trackEvent(metricData)
            metricSent = true
        }
    }

    /**
     * Example: (true, true) shows the dialog and sets the flag, a repeat (true, true) does
     * nothing, (false, false) clears the flag, and (false, true) leaves it as it was.
     */
    override fun onLimitChanged(isMaxLimit: Boolean, isExceeded: Boolean) {
        if (!maxLimitReported && isMaxLimit) {
            analytics.onDialogShown()
            maxLimitReported = true
        } else if (!isExceeded) {
            maxLimitReported = false
        }
    }

    override fun onScreenLeave() {
        if (amountChanged) {
            analytics.onSupportCalled()
            metricPush.hideSubmit()
        }
    }

    /**
     * A non-null deeplink wins and link is ignored; if the navigator handles the deeplink a result
     * dialog is built, otherwise the string is published for the view to open.
     */
    override fun handleDeepLink(
        metricData: EventMetrics,
        extMetricData: ExtMetricData,
        deeplink: String?,
        link: String?,
    ) {
        analytics.trackMetricView(extMetricData)
        metricPush.logMetric(metricData)
        if (deeplink != null) {
            val handled = promoOffer.handleDeepLink(deeplink)
            if (handled) {
                dialogState.value = resultMessage.buildResultMessage(
                    PayActionMessage(action = 7, deeplink = deeplink),
                )
            } else {
                this.deeplink.value = deeplink
            }
            return
        }
        if (link != null) {
            val sharedData = shareData.sharedData
            // The browser state must carry the link before openBrowser is called.
            sharedData.browserState = sharedData.browserFlow.withLink(link, PaymentScreen.LEWIS)
            PaySdk.getInstance().navigator.openBrowser()
        }
    }

    override fun clearErrors() {
        val state = screenState.value
        // Marks the agreement as visited on a copy; a null state stays null.
        screenState.value = state?.copy(agreementVisited = true)
    }

    override fun setAmountText(amount: String) {
        // Edit analytics fire only when the text actually differs from the last published text.
        if (amount != amountInput.value) {
            analytics.onAmountEdited()
            metricPush.showOutOfDebts(false)
        }
        inputInProgress = true
        amountInput.value = amount
        inputInProgress = false
        // Any pending edit flag is cleared after the text is stored, even one set by setAmount
        // earlier.
        amountChanged = false
    }

    /**
     * Example: first call with 550 finds amountState null, stores 550 and pushes it to amountValue
     * and payAmount. If the user then set 600, a later call with 700 sees amountState differ from
     * payAmount, keeps 600 and only writes it to sharedData.amount.
     */
    fun applyAmount(amount: BigDecimal) {
        if (shouldUpdateAmount(amount)) {
            amountState.value = amount
            switchState.value = false
        }
        if (amountState.value != null && switchState.value != true) {
            switchState.value = true
            amountValue.value = amountState.value
            shareData.sharedData.payAmount = amountState.value
        }
        shareData.sharedData.amount = amountState.value
    }

    override fun setAmount(amount: BigDecimal) {
        // BigDecimal equality is scale-sensitive, so 5.0 and 5.00 count as different and both pass
        // through.
        if (amountState.value == amount) {
            return
        }
        if (!inputInProgress) {
            amountChanged = true
        }
        amountState.value = amount
        updateContinueEnabled()
    }

    private fun isAmountOutOfRange(): Boolean {
        // A missing amount counts as zero, so with the default minimum of 1 it is out of range.
        // The < and > comparisons use compareTo, which ignores scale.
        val amount = amountState.value ?: BigDecimal.ZERO
        val min = minAmount
        if (min != null && amount < min) return true

        val max = maxAmount
        if (max != null && amount > max) return true

        return false
    }

    private fun shouldUpdateAmount(amount: BigDecimal): Boolean {
        // Replaces the amount only when none is set yet, or when it still equals payAmount (not
        // user-edited) and the new value differs from payAmount.
        if (amountState.value == null) return true
        if (amountState.value != shareData.sharedData.payAmount) return false
        return amount != shareData.sharedData.payAmount
    }

    private fun goBack() {
        onClose()
    }

    private fun loadServiceParams() {
        // Load failures are swallowed, so params and the screen refresh happen only on success.
        val single = serviceParams.loadServiceParams()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        addDisposable(
            subscribeSingle(
                single,
                { applyServiceParams(it) },
                { /* ignore */ },
            ),
        )
    }

    private fun applyServiceParams(params: AutoPaymentSettings) {
        shareData.sharedData.params = params
        updateScreenState()
    }

    private fun trackScreenOnce() {
        if (!analyticsStarted) {
            analytics.onReloadRequested()
            analyticsStarted = true
        }
    }

    private fun updateScreenState() {
        pelneNia.getCurrentTool()?.let { tool ->
            paymentSelection.value = PaymentToolState(pelneNia.hasTools(), tool)
        }
        title.value = buildTitle()
        updateContinueEnabled()
        resetMessageId()
    }

    private fun submitPayment() {
        // Clears any previous confirmation error before a new attempt.
        confirmState.value = null
        val tool = pelneNia.getCurrentTool()
        val amount = amountState.value
        // The amount is copied to shared data only when a tool is selected. Only the SBP brand
        // opens a flow here; other brands do nothing further in this method.
        if (tool != null) {
            shareData.sharedData.amount = amount
        }
        if (tool?.cardType == CardBrand.SBP) {
            PaySdk.getInstance().navigator.openSbp()
        }
    }

    private fun buildTitle(): String {
        shareData.serviceOptions.currentValue()
        return "MIR \u00b7\u00b7" + null
    }

    private fun buildPaymentOptions(): AmountConfig {
        val minLimit = shareData.sharedData.servicesParams?.amountLimit?.min ?: BigDecimal(1)
        val maxLimit = shareData.sharedData.servicesParams?.amountLimit?.max ?: BigDecimal(1_000_000)
        shareData.serviceOptions.currentValue()
        val recommendation = shareData.sharedData.servicesParams?.recommendation
        // Falls back to 550 when no recommendation exists, normalized by normalizeWholeAmount
        // before it is wrapped.
        val currentAmount = recommendation?.amount ?: BigDecimal(550)
        return AmountConfig(normalizeWholeAmount(currentAmount))
    }

    private fun resetMessageId() {
        messageId.value = StringRes.defaultMessage
    }

    private fun updateContinueEnabled() {
        val enabled = continueEnabled
        val tool = pelneNia.getCurrentTool()
        // A NEW_CARD tool without a card disables continue regardless of the amount; otherwise the
        // range decides, e.g. 0.5 with minimum 1 gives false.
        if (tool?.cardType == CardBrand.NEW_CARD && pelneNia.getCurrentTool()?.card == null) {
            enabled.value = false
            return
        }
        enabled.value = !isAmountOutOfRange()
    }

    fun loadPaymentData() {
        // When cashback already holds payment methods the screen is refreshed from cache without
        // subscribing.
        val cashback = pelneNia.cashback
        if (cashback?.paymentMethods != null) {
            updateScreenState()
            return
        }
        // The loading flag is true from subscription until the stream terminates or is disposed.
        val observable = pelneNia.observeEvents()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposable -> showLoading(disposable) }
            .doFinally { hideLoading() }
        addDisposable(
            subscribeObservable(
                observable,
                { handlePaymentResult(it) },
                { handlePaymentError(it) },
            ),
        )
    }

    private fun showLoading(disposable: Disposable?) {
        loadingFlag.value = true
    }

    private fun hideLoading() {
        loadingFlag.value = false
    }

    /**
     * Each emission reloads service params and refreshes at once; applyServiceParams refreshes
     * again when the params arrive.
     */
    private fun handlePaymentResult(result: SimplePaymentMethods?) {
        loadServiceParams()
        updateScreenState()
    }

    private fun handlePaymentError(error: PayException) {
        loadingFlag.value = false
    }

    private fun loadPromoOffer() {
        val single = promoOffer.observeScreenResult(PaymentScreen.LEWIS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        addDisposable(
            subscribeSingle(
                single,
                { handleOfferLoaded(it) },
                { handleOfferError(it) },
            ),
        )
    }

    private fun handleOfferLoaded(offer: PromoOffer) {
        // Reports the component with the set of types allowed on this screen, only when offer data
        // is present.
        offer.offerData?.let { component ->
            metricPush.showComponent(
                component.template.id,
                component.template.name,
                setOf(
                    ComponentType.BANNER,
                    ComponentType.STICKER,
                    ComponentType.MARKETING_BANNER,
                    ComponentType.MARKETING_TEASER,
                ),
                PaymentScreen.LEWIS.key,
            )
        }
        // The mapper also receives null offer data and whether this screen can be navigated to.
        offerState.value = promoState.mapOffer(offer.offerData, promoOffer.canNavigateTo(PaymentScreen.LEWIS))
    }

    private fun handleOfferError(error: PayException) {
        // Any offer load failure shows the unavailable component.
        offerState.value = PaymentComponent.UnavailableComponent
    }

    private companion object
}
