/*
 * Keeps the list of payment tools for the current flow and tracks which tool is selected, storing
 * everything as PelneNiaFlowData in the shared data store. observeEvents picks a source for the
 * tools based on the scenario type, sorts them by order and saves them through updateToolsState,
 * which marks one preferred tool as selected. The select, add and remove operations then copy the
 * stored state and write it back, keeping currentPaymentTool, the isSelected flags and
 * lastSelectedPositionPaymentTool in step. Several of them modify the stored pelneNia list in
 * place before storing the new state.
 */
package app.analytics.events

import app.payment.model.CardData
import app.payment.flow.PelneNiaFlowData
import app.payment.method.CardBrand
import app.payment.method.PaymentAmount
import app.payment.method.PaymentMethod
import app.payment.method.PaymentMethodType
import app.payment.method.PaymentMethods
import app.payment.method.PaymentOptions
import app.payment.info.PaymentMethodInfo
import app.payment.model2.ScenarioType
import app.rx.doOnObservableError
import app.ui.fillPaymentMethodsWith
import io.reactivex.Observable
import io.reactivex.Single
import payment5.SimplePaymentMethods
import payment7.PaymentApi
import sharedstate.ShareDataStore

class PelneNiaInteractor(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: ShareDataStore,
) : ToolsStore {

    /**
     * Reads the list through sharedData, whereas getCashback reads pelneNiaFlowData from the store
     * itself; null when the flow data or its methods are absent.
     */
    fun getToolsList(): MutableList<PaymentMethod>? =
        shareDataRepository.sharedData.pelneNiaFlowData?.paymentMethods?.pelneNia

    fun setState(state: PelneNiaFlowData?) {
        shareDataRepository.setPelneNiaFlowData(state)
    }

    /**
     * True only for exactly one tool: an empty list, two or more tools, or no stored state all
     * give false.
     */
    override fun hasTools(): Boolean = getCashback()?.let {
        it.paymentMethods?.pelneNia?.size == 1
    } ?: false

    override fun getCashback(): PelneNiaFlowData? {
        return shareDataRepository.pelneNiaFlowData
    }

    /**
     * On subscription the stored error is cleared first, then the tools are loaded for the
     * scenario. A failure is written to the store as a pay error, and each loaded result is sorted
     * and saved by prepareToolsList before it is emitted.
     */
    override fun observeEvents(): Observable<SimplePaymentMethods> {
        // Observable.just takes the value right away, so the scenario is the one current when
        // observeEvents is called, not when the stream is subscribed.
        val observable: Observable<ScenarioType> = Observable.just(shareDataRepository.sharedData.scenarioType)
        val observable1: Observable<SimplePaymentMethods> = observable.flatMap {
            loadToolsForScenario(it)
        }
        val observable2: Observable<SimplePaymentMethods> = observable1.doOnSubscribe {
            shareDataRepository.clearError()
        }
        val observable3: Observable<SimplePaymentMethods> = observable2.doOnObservableError {
            shareDataRepository.setPayError(it.payError)
        }
        return observable3.map { tools ->
            prepareToolsList(tools)
        }
    }

    private fun loadToolsForScenario(scenario: ScenarioType): Observable<SimplePaymentMethods> {
        return when (scenario) {
            ScenarioType.REFILL -> {
                val sessionId: String = shareDataRepository.sessionId
                val serviceId: String = shareDataRepository.sharedData.service?.id ?: ""
                shareDataRepository.serviceOptions.clearCache()
                shareDataRepository.serviceOptions.clearCache()
                shareDataRepository.serviceOptions.reset()
                // Before the network call, REFILL drops the cached service options. Phone, profile
                // and amount are sent as null, and the Single is turned into an Observable so that
                // flatMap can use it.
                paySdkCoreRepository.getPaymentOptions(
                    sessionId = sessionId,
                    serviceId = serviceId,
                    phone = null,
                    profileId = null,
                    amount = null
                ).toObservable()
            }

            ScenarioType.MINI_WIDGET -> {
                // The non-null assertion throws when the init options or their methods are
                // missing; because this runs inside flatMap, the exception reaches subscribers as
                // an error.
                Observable.just(shareDataRepository.initOptions?.pelneNiaOptions?.paymentMethods!!)
            }

            ScenarioType.CARD_REGISTER -> {
                // Card registration starts with an empty tool list and every payment option
                // switched off, with zero cards.
                Observable.just(
                    SimplePaymentMethods(
                        pelneNia = ArrayList(),
                        paymentMethods = PaymentMethods(
                            paymentOptions = PaymentOptions(
                                pfmEnabled = false,
                                postpayEnabled = false,
                                isBnplEnabled = false,
                                isCredit = false,
                                smsEnabled = false,
                                isPay4part = false,
                                cards = 0,
                                tradeType = "",
                                loyalty = null
                            )
                        )
                    )
                )
            }

            ScenarioType.REFILL_LEWIS -> {
                // This scenario always offers a single SBP tool and has no extra payment options.
                val paymentMethod = PaymentMethod(
                    type = CardBrand.SBP,
                    complexType = PaymentMethodType.SBP,
                    complexTypeCode = PaymentMethodType.SBP.code
                )
                Observable.just(
                    SimplePaymentMethods(
                        pelneNia = mutableListOf(paymentMethod),
                        paymentMethods = null
                    )
                )
            }

            else -> {
                // Every other scenario takes its tools from the stored payment request; if that is
                // missing, the assertion fails and the stream ends with an error.
                Observable.just(shareDataRepository.sharedData.paymentRequest?.simplePaymentMethods!!)
            }
        }
    }

    private fun prepareToolsList(tools: SimplePaymentMethods): SimplePaymentMethods {
        shareDataRepository.serviceOptions.reset()
        tools.fillPaymentMethodsWith(null)

        // sortWith is stable, so tools with equal order keep their incoming order; orders 3, 1, 2
        // become 1, 2, 3.
        if (tools.pelneNia.size > 1) {
            tools.pelneNia.sortWith(ToolPriorityComparator())
        }

        updateToolsState(tools)
        return tools
    }

    override fun getBalance(): PaymentMethodInfo? {
        return getCashback()?.cardInfo
    }

    /**
     * The current tool is found by equality, so a copy that differs in any field gives -1 and
     * nothing changes. Otherwise the balance is written into the list and the state is stored with
     * that tool at that position.
     */
    override fun updateBalance(newBalance: PaymentAmount) {
        val state = getCashback()
        state?.let {
            val currentTool = state.paymentMethods!!.pelneNia
            val targetIndex = currentTool.indexOf(getCurrentTool())
            if (targetIndex >= 0) {
                val updatedTool = currentTool[targetIndex].copy(balance = newBalance)
                currentTool[targetIndex] = updatedTool
                setState(state.copy(currentPaymentTool = updatedTool, lastSelectedPositionPaymentTool = targetIndex))
            }
        }
    }

    override fun getFiscalData(): CardData? {
        return getCashback()?.emvCardData
    }

    /**
     * Removes the first EXT_MOBILE_COMMERCE tool, if there is one. The flow data is then rebuilt
     * by updateToolsState, which builds a new PelneNiaFlowData instead of copying the old one.
     */
    override fun clearTools() {
        val state = getCashback()
        state?.let {
            val tools = state.paymentMethods!!.pelneNia
            val targetTool = tools.firstOrNull {
                it.complexType == PaymentMethodType.EXT_MOBILE_COMMERCE
            }
            tools.remove(targetTool)
            updateToolsState(state.paymentMethods!!)
        }
    }

    /**
     * Selects the first SBER_PAY tool when the list has one; with no such tool, or no list,
     * nothing changes.
     */
    override fun refreshTools() {
        shareDataRepository.pelneNiaFlowData?.let { data ->
            data.paymentMethods?.pelneNia?.let { items ->
                val sberPay = items.firstOrNull {
                    it.complexType == PaymentMethodType.SBER_PAY
                }
                sberPay?.let { tool -> selectTool(tool) }
                return
            }
        }
    }

    /**
     * Changes only currentPaymentTool and leaves the isSelected flags and the stored position as
     * they are, unlike addTool.
     */
    override fun selectTool(tool: PaymentMethod) {
        val state = getCashback()
        state?.let {
            setState(it.copy(currentPaymentTool = tool))
        }
    }

    /**
     * False when no tool is current.
     */
    override fun isLoading(): Boolean {
        return getCurrentTool()?.complexType == PaymentMethodType.EXT_MOBILE_COMMERCE
    }

    override fun resetTools() {
        val state = getCashback()
        state?.let {
            setState(it.copy(emvCardData = null))
        }
    }

    override fun getCurrentTool(): PaymentMethod? {
        return getCashback()?.currentPaymentTool
    }

    /**
     * Tools match by id, complexType and cardType only, so copies with a different selection or
     * balance still count as the same tool.
     */
    override fun areSameTool(firstTool: PaymentMethod, secondTool: PaymentMethod): Boolean {
        return firstTool.id == secondTool.id &&
                firstTool.complexType == secondTool.complexType &&
                firstTool.cardType == secondTool.cardType
    }

    /**
     * The previous position is cleared before the target is written, so when both are the same
     * index the tool stays selected. An unknown tool changes nothing.
     */
    override fun addTool(tool: PaymentMethod) {
        val state = getCashback()
        state?.let {
            val items = state.paymentMethods!!.pelneNia
            val targetIndex = items.indexOfFirst { areSameTool(it, tool) }
            if (targetIndex != -1) {
                val target = items[targetIndex].copy(isSelected = true)
                val previous = items.getOrNull(state.lastSelectedPositionPaymentTool)
                previous?.let { items[state.lastSelectedPositionPaymentTool] = it.copy(isSelected = false) }
                items[targetIndex] = target
                setState(state.copy(currentPaymentTool = target, lastSelectedPositionPaymentTool = targetIndex))
            }
        }
    }

    /**
     * Selects the matching tool and moves it to the front of the carousel: with orders 2, 5 and 7
     * it gets order 1. Selection and position are updated as in addTool.
     */
    override fun removeTool(tool: PaymentMethod) {
        val state = getCashback() ?: return
        val items = state.paymentMethods!!.pelneNia
        val targetIndex = items.indexOfFirst { areSameTool(it, tool) }
        if (targetIndex != -1) {
            val target = items[targetIndex]
            val minOrder = items.minOf { it.carouselOrder }
            val updatedTool = target.copy(isSelected = true, carouselOrder = minOrder - 1)
            val previous = items.getOrNull(state.lastSelectedPositionPaymentTool)
            previous?.let { items[state.lastSelectedPositionPaymentTool] = it.copy(isSelected = false) }
            items[targetIndex] = updatedTool
            setState(state.copy(currentPaymentTool = updatedTool, lastSelectedPositionPaymentTool = targetIndex))
        }
    }

    /**
     * first throws NoSuchElementException when no tool has BNPL available.
     */
    override fun dismiss() {
        val state = getCashback()
        state?.let {
            val items = state.paymentMethods!!.pelneNia
            addTool(items.first { it.isBnplAvailable })
        }
    }

    /**
     * True only when the stored options carry an external pay for promised payment; false when
     * there is no state.
     */
    override fun isRefillEnabled(): Boolean {
        val state = shareDataRepository.sharedData.pelneNiaFlowData
        if (state != null) {
            val options = state.paymentMethods?.paymentMethods
            return options?.promisedPayment?.externalPay != null
        }
        return false
    }

    /**
     * Wraps the list as it is at call time, or an empty list when there is none.
     */
    override fun loadTools(): Single<List<PaymentMethod>> {
        return Single.just(getToolsList() ?: listOf<PaymentMethod>())
    }

    /**
     * A null argument removes the flow data from the store.
     */
    override fun setTools(tools: SimplePaymentMethods?) {
        if (tools != null) {
            updateToolsState(tools)
        } else {
            shareDataRepository.setPelneNiaFlowData(null)
        }
    }

    /**
     * getOrNull(-1) is null, so when no tool qualifies the state is stored with no current tool
     * and position -1.
     */
    private fun updateToolsState(simplePaymentMethods: SimplePaymentMethods) {
        val targetIndex = findPreferredToolIndex(simplePaymentMethods.pelneNia)
        val target = simplePaymentMethods.pelneNia.getOrNull(targetIndex)
        if (target != null) {
            simplePaymentMethods.pelneNia[targetIndex] = target.copy(isSelected = true)
        }
        shareDataRepository.setPelneNiaFlowData(PelneNiaFlowData(simplePaymentMethods, target, targetIndex))
    }

    /**
     * An already selected tool wins; otherwise the first tool that is not PROMISED_PAYMENT is
     * chosen, so PROMISED, CARD gives 1. If neither exists the result is -1.
     */
    private fun findPreferredToolIndex(pelneNia: MutableList<PaymentMethod>): Int {
        val selectedIndex = pelneNia.indexOfFirst { it.isSelected }
        if (selectedIndex >= 0) {
            return selectedIndex
        }
        return pelneNia.indexOfFirst { it.complexType != PaymentMethodType.PROMISED_PAYMENT }
    }

    /**
     * Clears cardInfo, which is the value getBalance returns.
     */
    override fun notifyUpdate() {
        getCashback()?.let {
            setState(it.copy(cardInfo = null))
        }
    }

    /**
     * Sorts tools by order, lowest first.
     */
    class ToolPriorityComparator : Comparator<PaymentMethod> {
        override fun compare(first: PaymentMethod, second: PaymentMethod): Int {
            return compareValues(first.order, second.order)
        }
    }
}
