/*
 * Drives the payment tools screen. onStart loads the tool list through a chain of transformers
 * and, once that load ends, starts watching this screen's promo offer and reports cashback chips.
 * One SingleLiveEvent holds the list; the promo logic keeps any offer at index 0 above the Tool
 * items, while each finished tool load replaces the whole list. A tool click calls removeTool,
 * reloads the list and then shows the widget, closes, goes back or posts a navigation result,
 * depending on scenario and widget type. An offer click opens its deeplink or web link.
 * isMetricSent limits sendMetricOnce to one send per resetState.
 */
package pelnenia

import android.content.pm.ApplicationInfo
import app.analytics.events.BalanceRepository
import app.analytics.events.OfferDataMapper
import app.analytics.events.PaymentScenarioUseCase
import app.analytics.events.PaymentView
import app.analytics.events.PaymentView2
import app.analytics.events.ResultMessageProvider
import app.analytics.events.ScreenNavigator
import app.analytics.events.ServiceListSource
import app.analytics.events.ToolsStore
import app.payment.core.PayError
import app.payment.method.PaymentMethod
import app.payment.method.PaymentMethodType
import app.payment.model.PaymentComponent
import app.payment.model.PaymentScreen
import app.payment.model2.ScenarioType
import app.payment.model4.MtsPayActionMessage
import app.payment.model4.PaymentResult
import app.payment.model4.WidgetType
import app.rx.subscribeSingle
import app.ui.extensions.isTrue
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.functions.Action
import payment.ui.BankListInfo
import promo3.ComponentType
import promo3.EventMetrics
import promo3.ExtMetricData
import promo3.PromoOffer2
import ui2.SingleLiveEvent
import ru.telvolin.paysdk.PaySdk
import sharedstate.ShareDataStore
import ui.base.BaseViewModel
import toolitems.PaymentToolsRecyclerItem
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

internal class PelneNiaViewModel(
    private val pelneNiaUseCase: ToolsStore,
    private val analyticsUseCase: PaymentView2,
    private val metricPushEvent: PaymentView,
    private val paymentScenarioUseCase: PaymentScenarioUseCase,
    private val resultMessageUseCase: ResultMessageProvider,
    private val loyaltyUseCase: BalanceRepository,
    private val pelneNiaTransformerUseCase: ServiceListSource,
    private val shareDataRepository: ShareDataStore,
    private val promoOfferUseCase: ScreenNavigator,
    private val getPromoStateUseCase: OfferDataMapper,
) : BaseViewModel(), PelneNiaContract {

    /**
     * Set by sendMetricOnce and cleared only by resetState, so the shown metrics go out at most
     * once between resets.
     */
    private var isMetricSent = false

    private val _loadPromoState = SingleLiveEvent<Boolean>()
    private val _loadToolState = SingleLiveEvent<Boolean>()
    private val _toolsState = SingleLiveEvent<List<String>>()
    private val _titleState = SingleLiveEvent<String>()
    private val _email = SingleLiveEvent<BankListInfo>()
    private val _paymentError = SingleLiveEvent<PayError?>()
    private val _pelneNiaState = SingleLiveEvent<List<PaymentToolsRecyclerItem>>()
    private val _installedAppsList = SingleLiveEvent<List<ApplicationInfo>>()
    private val _widgetVisible = SingleLiveEvent<Boolean>()
    /**
     * onStart and resetState post null here, so no earlier result stays pending for the view.
     */
    override val navigationState = SingleLiveEvent<PaymentResult?>()
    override val offers: SingleLiveEvent<List<PaymentToolsRecyclerItem>>
        get() = _pelneNiaState
    override val widgetVisible: SingleLiveEvent<Boolean>
        get() = _widgetVisible
    private val _deeplink = SingleLiveEvent<String>()
    override val deeplink: SingleLiveEvent<String>
        get() = _deeplink

    /**
     * When the promo result for PAYMENT_TOOLS carries offerData, a BANNER show metric goes out
     * before the list is updated. A null offer or an error removes any displayed offer. Results
     * are handled on the main thread.
     */
    private fun observeOfferState() {
        promoOfferUseCase.observeScreenResult(PaymentScreen.PAYMENT_TOOLS)
            .v(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSingle(
                onSuccess = {
                    it.offerData?.let { offer ->
                        metricPushEvent.showComponent(
                            metricData = offer.template.metricData,
                            extMetricData = offer.template.extMetricData,
                            types = setOf(ComponentType.BANNER),
                            screen = PaymentScreen.PAYMENT_TOOLS.key,
                        )
                    }
                    changePromoState(it.offerData)
                },
                onError = { changePromoState(null) },
            ).bind()
    }

    // The promo offer, when shown, is always the first item of the list.
    private fun isPromoOfferDisplayed(): Boolean =
        this.offers.f()?.firstOrNull() is PaymentToolsRecyclerItem.Offer

    private fun PaymentMethod.checkPromisedPayment() =
        complexType == PaymentMethodType.PROMISED_PAYMENT

    private fun handleToolClick(item: PaymentMethod) {
        // removeTool runs before loadTools, which reads from the same ToolsStore.
        pelneNiaUseCase.removeTool(item)
        loadTools()
        analyticsUseCase.onAgreementAccepted()
        metricPushEvent.setCurrentTool(pelneNiaUseCase.currentTool)
        // Only MINI_WIDGET scenarios look at widgetType: a MINI_WIDGET widget is shown and BUTTON
        // closes the SDK navigator. Every other scenario takes the else branch.
        when (paymentScenarioUseCase.scenarioType) {
            ScenarioType.MINI_WIDGET -> {
                when (paymentScenarioUseCase.widgetType) {
                    WidgetType.MINI_WIDGET -> showWidget()
                    WidgetType.BUTTON -> PaySdk.getInstance().navigator.close()
                }
            }

            else -> {
                val promisedPayment: Boolean =
                    pelneNiaUseCase.currentTool?.checkPromisedPayment().isTrue
                // The action 6 result is posted only when the current tool's complexType is
                // PROMISED_PAYMENT and refill is enabled. Otherwise the navigator goes back.
                if (promisedPayment && pelneNiaUseCase.isRefillEnabled()) {
                    navigationState.o(resultMessageUseCase.createResult(MtsPayActionMessage(6)))
                } else {
                    PaySdk.getInstance().navigator.back()
                }
            }
        }
    }

    /**
     * Edits a copy of the list read through offers.f(); a null list counts as empty. A
     * PromoComponent replaces an offer already at index 0 or is inserted there. A null offer or
     * any other mapped component removes a displayed offer. If there is nothing to remove, it
     * returns without posting, so observers get no update. Example: [Tool A, Tool B] with a
     * PromoComponent becomes [Offer, Tool A, Tool B], and a later null turns it back into [Tool A,
     * Tool B].
     */
    private fun changePromoState(promoOffer: PromoOffer2?) {
        val list = this.offers.f().orEmpty().toMutableList()
        if (promoOffer != null) {
            // Whether PAYMENT_TOOLS can be navigated to is passed to the mapper, so the same offer
            // can map to a different component type.
            val component = getPromoStateUseCase.mapOffer(
                promoOffer,
                promoOfferUseCase.canNavigateTo(PaymentScreen.PAYMENT_TOOLS)
            )
            when (component) {
                is PaymentComponent.PromoComponent -> {
                    val offer = PaymentToolsRecyclerItem.Offer(
                        component.title,
                        component.body,
                        component.buttonActionText,
                        component.rightImageUrl,
                        component.backgroundColor,
                        component.backgroundColors,
                        component.metricData,
                        component.extMetricData,
                        component.deeplink,
                        component.link,
                        promoOffer.internalId,
                    )
                    if (isPromoOfferDisplayed()) list[0] = offer
                    else list.add(0, offer)
                }

                else -> {
                    if (isPromoOfferDisplayed()) list.removeAt(0) else return
                }
            }
        } else {
            if (isPromoOfferDisplayed()) list.removeAt(0) else return
        }

        offers.o(list)
    }

    private fun processInternalLink(
        metric: EventMetrics,
        extMetric: ExtMetricData,
        deeplink: String?,
        link: String?,
    ) {
        // Both metrics are sent before any navigation, whichever link is used.
        analyticsUseCase.trackMetricView(extMetric)
        metricPushEvent.logMetric(metric)
        // A deeplink takes priority. If handleDeepLink returns true, an action 7 result carrying
        // the deeplink is posted and _deeplink is not. If it returns false, the view receives the
        // deeplink. link is used only when deeplink is null. If both are null, nothing more
        // happens.
        if (deeplink != null) {
            if (promoOfferUseCase.handleDeepLink(deeplink)) {
                navigationState.o(
                    resultMessageUseCase.createResult(
                        MtsPayActionMessage(action = 7, deeplink = deeplink)
                    )
                )
                return
            }
            _deeplink.o(deeplink)
        } else if (link != null) {
            shareDataRepository.paymentState.let {
                // The link is stored in the shared browserFlow, tagged with PAYMENT_TOOLS, before
                // openBrowser is called.
                it.browserFlow = it.browserFlow.withLink(link, PaymentScreen.PAYMENT_TOOLS)
                PaySdk.getInstance().navigator.openBrowser()
            }
        }
    }

    /**
     * With a null task the Single is returned unchanged. Otherwise g(task) is applied, falling
     * back to the original Single if g returns null.
     */
    private fun <T> Single<T>.finallyTask(task: Action?): Single<T> {
        return if (task != null) {
            this.g(task) ?: this
        } else this
    }

    /**
     * Wraps each PaymentMethod in a Tool item and keeps the order; an empty list stays empty.
     */
    private fun toUi() =
        SingleTransformer<List<PaymentMethod>, List<PaymentToolsRecyclerItem>> { single ->
            single.map { items -> items.map { PaymentToolsRecyclerItem.Tool(it) } }
        }

    /**
     * Checks scenarioType, so outside MINI_WIDGET this posts nothing.
     */
    private fun showWidget() {
        val config = paymentScenarioUseCase.scenarioType
        if (config == ScenarioType.MINI_WIDGET) {
            _widgetVisible.o(true)
        }
    }

    /**
     * Tools pass through the favorites, history and all transformers in that order and are then
     * turned into Tool items. Results are observed on the main thread. The error handler is empty,
     * so on failure the list keeps its previous value. A task, when given, is attached through
     * finallyTask, and onStart uses it to run its follow-up work after the load.
     */
    private fun loadTools(task: Action? = null) {
        pelneNiaUseCase.loadTools()
            .compose(pelneNiaTransformerUseCase.loadFavorites())
            .compose(pelneNiaTransformerUseCase.loadHistory())
            .compose(pelneNiaTransformerUseCase.loadAll())
            .compose(toUi())
            .v(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .finallyTask(task)
            .subscribe({
                _pelneNiaState.o(it)
            }, {
            })
            .bind()
    }

    /**
     * resetState then shows the widget or goes back, so exiting also navigates.
     */
    override fun onExit() {
        analyticsUseCase.onTabSwitched()
        metricPushEvent.showEmptyList()
        resetState()
    }

    override fun onItemClick(item: PaymentToolsRecyclerItem) {
        when (item) {
            is PaymentToolsRecyclerItem.Tool -> handleToolClick(item.paymentMethod)
            is PaymentToolsRecyclerItem.Offer -> {
                processInternalLink(
                    item.metricData,
                    item.extMetricData,
                    item.deeplink,
                    item.link,
                )
            }
        }
    }

    /**
     * Clears the pending navigation result and the once-only metric flag. Then it shows the widget
     * in MINI_WIDGET scenarios or goes back in all others.
     */
    override fun resetState() {
        navigationState.o(null)
        isMetricSent = false
        if (paymentScenarioUseCase.scenarioType == ScenarioType.MINI_WIDGET) {
            showWidget()
        } else {
            PaySdk.getInstance().navigator.back()
        }
    }

    override fun onHide() {
        metricPushEvent.hideAlert()
    }

    override fun sendMetric(metric: EventMetrics, extMetric: ExtMetricData) {
        analyticsUseCase.trackMetricSubmit(extMetric)
        metricPushEvent.trackMetric(metric)
        // After the submit metrics, the PAYMENT screen is opened.
        promoOfferUseCase.openScreen(PaymentScreen.PAYMENT)
    }

    /**
     * A second call before resetState sends nothing, even if it brings different metric data.
     */
    override fun sendMetricOnce(metric: EventMetrics, extMetric: ExtMetricData) {
        if (!isMetricSent) {
            analyticsUseCase.trackMetricShown(extMetric)
            metricPushEvent.trackEvent(metric)
            isMetricSent = true
        }
    }

    override fun onStart() {
        // Offer observation and the cashback chips wait for the load's task, so the offer is
        // placed on the loaded list. A null cached balance gives an empty chip list.
        loadTools {
            observeOfferState()
            metricPushEvent.showCashbackTools(
                loyaltyUseCase.getCachedBalance()?.pelneNiaChips.orEmpty(),
                PaymentScreen.PAYMENT_TOOLS,
            )
        }
        // Runs right away, before the asynchronous load finishes.
        metricPushEvent.showEmptyState()
        navigationState.o(null)
    }
}
