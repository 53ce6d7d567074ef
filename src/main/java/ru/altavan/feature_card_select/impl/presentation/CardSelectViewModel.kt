/*
 * Backs a card-and-payment-method selection sheet: each intent goes through handleEvent to a
 * private handler, which usually launches in viewModelScope, reads repositories, writes
 * CardSelectState through updateState and emits one-off CardSelectEvent effects through logEvent.
 * loadCardSelection is the main path: it gathers cards, the default card, bonuses and the cashback
 * flag, optionally loads acquiring methods, starts the notification collector and then writes
 * everything in one state update that shows the sheet. The stored aps token in dataStoreRepository
 * is shared state: selectAcquiring, onSelectDefaultCard, selectCardForPayment and
 * loadAvailableAcquirings write it, and findAcquiringByName reads it back. A stored method and a
 * default card compete, so clearing the token is how a card becomes the active choice again.
 */
package ru.altavan.feature_card_select.impl.presentation

import app.payment.method2.PaymentMethod as AcquiringMethod
import app.payment.method2.PaymentMethodSource
import analytics.AnalyticsLogger
import android.app.Application
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.viewModelScope
import data.bonuses.BonusesApi
import app.cards.CardsRepository
import app.datastore.AppDataStore
import entity.ObdetorArgument
import app.acquiring.AcquiringApi
import payment.redirect.PaymentRedirectApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import cashback.MtsCashbackRepository
import payment4.MtsPayFlow
import app.payment.model4.MtsPayInitOptions
import app.mvi.BaseViewModel
import payment.api.PaymentApi
import app.subscription4.PaymentProvider as AcquiringType
import app.subscription4.PaymentMethod
import app.pricing.SubscriptionRepository2
import payment.selection2.buildPaymentMethodItems
import payment.selection2.PaymentMethodSelector
import app.resources2.ResourceIds
import app.result2.Result2
import ru.altavan.base_cards.CardInteractor
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_mts_pay.entity.MtsPayBindingState
import ru.altavan.base_selecting_payment_method.entity.MelvoTorCase
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.MtsCashbackRidePaymentConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.data_gatewayclient.api.entity.YookassaCardType
import ru.altavan.feature_card_select.api.entity.CardSelectSheetArgument
import ru.altavan.feature_selecting_payment_method.api.PaymentMethodsArgument
import ru.altavan.feature_webview_bepaid.api.entity.BePaidType

/**
 * Every constructor dependency is injected. The activity result launcher is held only so
 * onAddPaymentMethodTapped can hand it to mtsPayInteractor.runPayment.
 */
internal class CardSelectViewModel(
    private val context: Application,
    private val argument: CardSelectSheetArgument,
    private val mtsPayResultLauncher: ActivityResultLauncher<MtsPayInitOptions>,
    private val cardsRepository: CardsRepository,
    private val acquiringManager: PaymentMethodSource,
    private val meldetorRepository: PaymentRedirectApi,
    private val bonusesRepository: BonusesApi,
    private val logger: Logger,
    private val dataStoreRepository: AppDataStore,
    private val mtsCashbackRepository: MtsCashbackRepository,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val gatewayclientRepository: AcquiringApi,
    private val cardInteractor: CardInteractor,
    private val paymentRepository: PaymentApi,
    private val mtsPayInteractor: MtsPayFlow,
    private val analyticsLogger: AnalyticsLogger,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val melvoTorIntercator: PaymentMethodSelector,
) : BaseViewModel<CardSelectState, CardSelectEvent, CardSelectIntent>(
    CardSelectState(),
) {
    /**
     * Maps each intent to exactly one handler. Most handlers launch their own coroutine, so this
     * returns at once and the handlers' effects may interleave. MtsCashbackSwitched builds a new
     * collector bound to this view model on every intent and emits the switch value into it.
     */
    override fun handleEvent(event: CardSelectIntent) {
        when (event) {
            is CardSelectIntent.LoadCards -> loadCardSelection()
            is CardSelectIntent.AddCard -> startAddCard()
            is CardSelectIntent.BackPressed -> onBackPressed()
            is CardSelectIntent.BonusesClicked -> onBonusesClicked()
            is CardSelectIntent.MeldetorPayment -> startMeldetorPayment()
            is CardSelectIntent.ClearMtsCashback -> clearMtsCashback()
            is CardSelectIntent.SelectDefaultCard -> onSelectDefaultCard(event.cardId)
            is CardSelectIntent.DeleteCardConfirmed -> onDeleteCardConfirmed(event.cardId)
            is CardSelectIntent.SelectAcquiring -> selectAcquiring(event.method)
            is CardSelectIntent.CardsUpdated -> onCardsUpdated()
            is CardSelectIntent.AddPaymentMethodTapped -> onAddPaymentMethodTapped(event.type)
            is CardSelectIntent.AddPaymentMethodResult -> onAddPaymentMethodResult(event.type)
            is CardSelectIntent.MtsPayBindingResult -> onMtsPayBindingResult(event.state)
            is CardSelectIntent.ShowPaymentMethods -> showPaymentMethods()
            is CardSelectIntent.SelectCardForPayment -> selectCardForPayment()
            is CardSelectIntent.MtsCashbackSwitched -> viewModelScope.launch { MtsCashbackTurnedOnCollector(this@CardSelectViewModel).emit(event.isTurnedOn) }
        }
    }

    /**
     * Persists the method name before updating state, so a later findAcquiringByName sees the same
     * choice; ApsChangedAndClose is emitted only after both writes.
     */
    private fun selectAcquiring(method: PaymentMethod) {
        viewModelScope.launch {
            dataStoreRepository.setApsToken(aps = method.name)
            updateState { copy(selectedReplenishmentAps = method) }
            logEvent(CardSelectEvent.ApsChangedAndClose)
        }
    }

    /**
     * Holds the only collector of observeNotificationFlow; collectCardsFlow cancels it before
     * starting a new one, so repeated LoadCards intents never stack collectors.
     */
    private var cardsFlowJob: Job? = null

    private fun collectCardsFlow() {
        cardsFlowJob?.cancel()
        cardsFlowJob = viewModelScope.launch {
            // collectLatest cancels any unfinished handling of the previous value; each emitted
            // value hides the sheet and then may refresh the cashback balance.
            dataStoreRepository.observeNotificationFlow().collectLatest { val isMtsCashbackFlagEnabled = it
                updateState {
                    copy(isSheetDisplayed = false)
                }
                handleMtsCashbackFlag(isMtsCashbackFlagEnabled = isMtsCashbackFlagEnabled)
            }
        }
    }

    /**
     * Null and false both return early; the balance is refreshed only when the flag is true and
     * auto-renew is enabled.
     */
    private suspend fun handleMtsCashbackFlag(isMtsCashbackFlagEnabled: Boolean?) {
        if (isMtsCashbackFlagEnabled != true) return
        if (subscriptionInteractor.isAutoRenewEnabled()) updateMtsCashback()
    }

    private suspend fun updateMtsCashbackIfListed(apses: List<PaymentMethod>) {
        if (apses.contains(PaymentMethod.MTS_CASHBACK)) updateMtsCashback()
    }

    /**
     * Calls selectPaymentMethodCase(isFirstShown = false) before reading the non-recurring list,
     * the same order showPaymentMethods uses, and returns that list unchanged whether or not a
     * default was written.
     */
    private suspend fun loadAvailableAcquirings(hasDefaultCard: Boolean): List<PaymentMethod> {
        melvoTorIntercator.selectPaymentMethodCase(isFirstShown = false)

        val selectedApsName = dataStoreRepository.getApsToken()
        val apses = melvoTorIntercator.getNonRecurringAps()

        // Without a default card and a stored choice, preselect the first ordinary acquiring
        if (!hasDefaultCard && selectedApsName.isNullOrEmpty()) {
            // If the list is empty or holds only special methods, firstOrNull yields null and
            // setApsToken(null) is written; for [KASPI, X] it stores X's name.
            val nonSpecialAcquiring = apses.firstOrNull { !isSpecialAcquiring(it) }
            dataStoreRepository.setApsToken(nonSpecialAcquiring?.name)
        }

        return apses
    }

    /**
     * Resolves the balance in three cases: a null cashback value gives Unlinked, a value with
     * auto-renew off also gives Unlinked, and only a value with auto-renew on gives Amount(value).
     * isAutoRenewEnabled is queried again here even when the caller has just checked it.
     */
    private suspend fun updateMtsCashback() {
        val mtsBalance =
            run {
                val value = mtsCashbackRepository.getCashbackBalance(forceUpdate = false)
                when {
                    value == null -> MtsCashbackBalance.Unlinked
                    subscriptionInteractor.isAutoRenewEnabled() -> MtsCashbackBalance.Amount(value)
                    else -> MtsCashbackBalance.Unlinked
                }
            }

        // The state write runs in a separately launched coroutine, so callers of this suspend
        // function return before mtsCashbackBalance is updated.
        viewModelScope.launch {
            updateState {
                copy(
                    mtsCashbackBalance = mtsBalance,
                )
            }
        }
    }

    /**
     * Matches the stored token against enum entry names exactly; a null, empty or unknown token
     * gives null. An IllegalArgumentException thrown while reading also yields null.
     */
    private suspend fun findAcquiringByName(): PaymentMethod? =
        try {
            val value = dataStoreRepository.getApsToken()
            PaymentMethod.entries.firstOrNull { method ->
                method.name == value
            }
        } catch (e: IllegalArgumentException) {
            null
        }

    /**
     * Builds the argument for the payment-method picker. An empty non-recurring list falls back to
     * startAddCard, which starts its own coroutine. When options is null every flag is passed as
     * null.
     */
    private fun showPaymentMethods() {
        viewModelScope.launch {
            melvoTorIntercator.selectPaymentMethodCase(isFirstShown = false)

            val options = melvoTorIntercator.getPaymentOptions()
            val apses = melvoTorIntercator.getNonRecurringAps()

            if (apses.isEmpty()) {
                startAddCard()
                return@launch
            }

            val items =
                buildPaymentMethodItems(
                    paymentMethods = apses,
                    isSberInstalled = melvoTorIntercator.isSberAppInstalled(),
                    isTinkoffInstalled = melvoTorIntercator.isTinkoffAppInstalled(),
                )

            // The case is fixed here and does not depend on the options or on the list just
            // loaded.
            val paymentCase = MelvoTorCase.RECURRING_WITH_HOLDS

            val arguments =
                PaymentMethodsArgument(
                    items,
                    options?.availableLinkCard,
                    options?.disableHold,
                    options?.enableBankCardVerification,
                    options?.enableExpiredCard,
                    paymentCase,
                )

            logEvent(CardSelectEvent.SelectPaymentMethod(arguments))
        }
    }

    private fun onBonusesClicked() {
        viewModelScope.launch {
            logEvent(CardSelectEvent.OpenWallet)
            logger
                .createInfoLog("User click on bonuses")
                .withType("card_select")
                .withAction("bonuses clicked")
                .send()
        }
    }

    /**
     * Dispatches on the method currently selected by acquiringManager. Each branch emits a
     * navigation effect, and all except MtsPay and MercadoPago also log binding_method_clicked
     * with an acquire label. A null method is handled like Cloudpayments. The info log is sent
     * after whichever branch ran.
     */
    private fun startAddCard() {
        viewModelScope.launch {
            when (val selectedAps = acquiringManager.getSelectedMethod()) {
                is AcquiringMethod.WebViewAcquiring -> {
                    logEvent(CardSelectEvent.OpenWebViewAcquiring)
                    logBindingMethodClicked("webview")
                }

                is AcquiringMethod.Cloudpayments -> {
                    logEvent(CardSelectEvent.OpenMenu)
                    logBindingMethodClicked("cloudpayments")
                }

                is AcquiringMethod.Obdetor -> {
                    // Copies currency, amount and publicId from the selected method into a new
                    // ObdetorArgument, with false as the last argument.
                    logEvent(
                        CardSelectEvent.OpenObdetor(
                            ObdetorArgument(
                                selectedAps.obdetorArgument.currency,
                                selectedAps.obdetorArgument.amount,
                                selectedAps.obdetorArgument.publicId,
                                false,
                            ),
                        ),
                    )
                    logBindingMethodClicked("ecommpay")
                }

                is AcquiringMethod.Yookassa -> {
                    // This branch suspends on a network request before the analytics event is
                    // logged, unlike the other branches, which log immediately.
                    startYookassaPayment()
                    logBindingMethodClicked("yookassa")
                }

                is AcquiringMethod.BePaid -> {
                    logEvent(CardSelectEvent.OpenWebViewBePaid(BePaidType.BePaidCielo))
                    logBindingMethodClicked("bepaid")
                }

                is AcquiringMethod.BePaidStripe -> {
                    // Both BePaid variants log the same "bepaid" label and differ only in the
                    // BePaidType passed to the web view.
                    logEvent(CardSelectEvent.OpenWebViewBePaid(BePaidType.BePaidStripe))
                    logBindingMethodClicked("bepaid")
                }

                is AcquiringMethod.MtsPay -> {
                    logEvent(CardSelectEvent.SelectMethod("bank_card"))
                }

                is AcquiringMethod.MercadoPago -> {
                    // A null publicId is passed on as an empty string.
                    logEvent(CardSelectEvent.OpenZalreVik(selectedAps.publicId.orEmpty()))
                }

                null -> {
                    logEvent(CardSelectEvent.OpenMenu)
                    logBindingMethodClicked("cloudpayments")
                }
            }
            logger
                .createInfoLog("User click on add clicked")
                .withType("card_select")
                .withAction("add card clicked")
                .send()
        }
    }

    private fun onBackPressed() {
        viewModelScope.launch {
            logEvent(CardSelectEvent.Close)
        }
    }

    /**
     * On success, emits OnUpdateCards, clears the stored aps token so the new card is no longer
     * shadowed by a stored method, then emits ApsChanged. An error with a null message shows no
     * toast. The info log is sent in both cases.
     */
    private fun onSelectDefaultCard(cardId: String) {
        viewModelScope.launch {
            when (val selectResult = cardsRepository.setDefaultCard(cardId = cardId)) {
                is Result2.Success<*> -> {
                    logEvent(CardSelectEvent.OnUpdateCards)
                    dataStoreRepository.setApsToken(null)
                    logEvent(CardSelectEvent.ApsChanged)
                }

                is Result2.Error -> {
                    selectResult.message?.let { logEvent(CardSelectEvent.ShowToast(it)) }
                }
            }
            logger
                .createInfoLog("User select new default card")
                .withType("card_select")
                .withAction("choose card")
                .withField("card_id", cardId)
                .send()
        }
    }

    /**
     * After a successful delete, emits the deletion and refresh effects and then logs analytics.
     * The payment type is looked up in the card list currently held in state, and an id that is
     * not found there counts as "card".
     */
    private fun onDeleteCardConfirmed(cardId: String) {
        viewModelScope.launch {
            when (val deleteResult = cardsRepository.deleteCard(cardId = cardId)) {
                is Result2.Success<*> -> {
                    logEvent(CardSelectEvent.CardDeleted)
                    logEvent(CardSelectEvent.OnUpdateCards)
                    val paymentType =
                        when (state.value.bindCards.firstOrNull { it.id == cardId }) {
                            is CardViewData.SberPayViewData -> "sberpay"
                            is CardViewData.TinkoffPayViewData -> "tinkoffpay"
                            else -> "card"
                        }
                    analyticsLogger.logEvent(
                        event = "binding_card_deleted",
                        parameters = mapOf("deleted_payment_type" to paymentType),
                    )
                }

                is Result2.Error -> {
                    deleteResult.message?.let { logEvent(CardSelectEvent.ShowToast(it)) }
                }
            }
            logger
                .createInfoLog("User approve card delete")
                .withType("card_select")
                .withAction("delete card confirmed")
                .withField("card_id", cardId)
                .send()
        }
    }

    /**
     * The type only reaches analytics. Whatever the type, the binding click is logged as "mtspay"
     * and the MTS Pay flow is started with the held launcher.
     */
    private fun onAddPaymentMethodTapped(type: String) {
        viewModelScope.launch {
            analyticsLogger.logEvent(
                event = "tap_add_payment_method",
                parameters = mapOf("type" to type),
            )
            logBindingMethodClicked("mtspay")
            mtsPayInteractor.runPayment(mtsPayResultLauncher)
        }
    }

    private fun onAddPaymentMethodResult(type: String) {
        viewModelScope.launch {
            analyticsLogger.logEvent(
                event = "result_add_payment_method",
                parameters = mapOf("type" to type),
            )
        }
    }

    /**
     * Reads the current session id once; a null id becomes an empty string in the effect.
     */
    private fun onMtsPayBindingResult(state: MtsPayBindingState) {
        viewModelScope.launch {
            val sessionId = mtsPayInteractor.sessionIdFlow.value.orEmpty()
            logEvent(CardSelectEvent.OpenMtsPay(state, sessionId))
        }
    }

    /**
     * Acts only when a cashback Amount is loaded. It selects MTS_CASHBACK in state without writing
     * it to the data store, unlike selectAcquiring, and passes the amount along. Unlinked or no
     * balance does nothing.
     */
    private fun clearMtsCashback() {
        viewModelScope.launch {
            when (val balance = state.value.mtsCashbackBalance) {
                is MtsCashbackBalance.Amount -> {
                    updateState { copy(selectedReplenishmentAps = PaymentMethod.MTS_CASHBACK) }
                    logEvent(CardSelectEvent.MtsCashbackSelected(balance.amount))
                }

                else -> Unit
            }
        }
    }

    /**
     * On success the redirect URL is emitted as OpenUrl, with null passed on as an empty string;
     * on error the message is shown as a toast, also defaulting to empty.
     */
    private fun startMeldetorPayment() {
        viewModelScope.launch {
            when (val result = meldetorRepository.fetchPaymentRedirect()) {
                is Result2.Success -> {
                    val redirectUrl = result.data.redirectUrl.orEmpty()
                    logEvent(CardSelectEvent.OpenUrl(redirectUrl))
                }

                is Result2.Error -> {
                    logEvent(
                        CardSelectEvent.ShowToast(result.message.orEmpty()),
                    )
                }
            }
        }
    }

    // Yookassa
    private suspend fun startYookassaPayment() {
        // Requests a bank-card confirmation page and runs in the caller's coroutine. A success
        // without a confirmation URL shows a localized error toast instead of opening anything.
        when (
            val result =
                gatewayclientRepository.getYookassaWebView(YookassaCardType.BANK_CARD, null)
        ) {
            is Result2.Success -> {
                val redirectUrl = result.data.confirmationUrl
                if (redirectUrl != null) {
                    logEvent(
                        CardSelectEvent.OpenYookassa(redirectUrl),
                    )
                } else {
                    logEvent(CardSelectEvent.ShowToast(context.getString(ResourceIds.error_payment_link)))
                }
            }

            is Result2.Error -> {
                logEvent(
                    CardSelectEvent.ShowToast(result.message.orEmpty()),
                )
            }
        }
    }

    /**
     * MTS Pay counts as enabled only for a successful response whose acquiring equals MtsPay;
     * errors and any other provider give false. The update runs in its own coroutine, so it can
     * land before or after loadCardSelection's main state write.
     */
    private fun updateMtsPayEnabled() {
        viewModelScope.launch {
            val result = gatewayclientRepository.getAcquiring(null, null, forceUpdate = false)
            val isMtsPayEnabled = (result as? Result2.Success)?.data?.acquiring == AcquiringType.MtsPay
            updateState {
                copy(
                    isMtsPayEnabled = isMtsPayEnabled,
                )
            }
        }
    }

    /**
     * Shared analytics helper for binding clicks. payment_type is always "card", whatever the
     * acquire label is, and place_in_app comes from the sheet's entry point.
     */
    private suspend fun logBindingMethodClicked(acquire: String) {
        analyticsLogger.logEvent(
            event = "binding_method_clicked",
            parameters =
                mapOf(
                    "screen_type" to "bottomsheet",
                    "place_in_app" to argument.entryPoint,
                    "payment_type" to "card",
                    "acquire" to acquire,
                ),
        )
    }

    /**
     * Loads everything the sheet shows, using cached data, and makes the sheet visible only in the
     * single final state update.
     */
    private fun loadCardSelection() {
        viewModelScope.launch {
            val cards = cardInteractor.getCardViewDataList(forceUpdate = false)
            val defaultCard = cardInteractor.getDefaultCard(forceUpdate = false)
            // A failed bonuses request leaves bonuses null, which later becomes 0 and an empty
            // display string.
            val bonuses = (paymentRepository.getBonusesProfile(forceUpdate = false) as? Result2.Success)?.data?.bonuses
            val bonusesEntries = (bonusesRepository.getBonuses() as? Result2.Success)?.data?.entries?.isNotEmpty() == true
            // Holds the flag config, not a balance. A null mtsCashbackEnabled counts as off for
            // the state field and is passed unchanged to handleMtsCashbackFlag, which also treats
            // it as off.
            val mtsCashbackBalance = flagrConfigRepository.getFlagrConfig(MtsCashbackRidePaymentConfig::class.java)
            val mtsCashbackRidePaymentConfig = mtsCashbackBalance.mtsCashbackEnabled == true
            val mtsBalanceConfig = subscriptionInteractor.isAutoRenewEnabled()
            handleMtsCashbackFlag(isMtsCashbackFlagEnabled = mtsCashbackBalance.mtsCashbackEnabled)
            // Started before the main state write; any value the collector handles sets
            // isSheetDisplayed back to false.
            collectCardsFlow()
            var availableAcquiringApses = emptyList<PaymentMethod>()
            var selectedAps: PaymentMethod? = null
            // Without showApses, the method list stays empty and no stored method is selected, so
            // the default card drives the CardChanged check below.
            if (argument.showApses) {
                availableAcquiringApses =
                    loadAvailableAcquirings(hasDefaultCard = !(defaultCard is CardViewData.NoCardViewData))
                selectedAps = findAcquiringByName()
                updateMtsCashbackIfListed(apses = availableAcquiringApses)
                logEvent(CardSelectEvent.ApsChanged)
            }
            updateMtsPayEnabled()
            updateState {
                copy(
                    bindCards = cards,
                    replenishmentApses = availableAcquiringApses,
                    selectedReplenishmentAps = selectedAps,
                    defaultCard = defaultCard,
                    showBonuses = argument.showBonuses,
                    showMtsCashbackSwitch = argument.showMtsCashbackSwitch,
                    bonusesCount = bonuses?.value?.toLong() ?: 0L,
                    bonusesCountString = bonuses?.formatForDisplay() ?: "",
                    isBonusesOffersAvailable = bonusesEntries,
                    isMtsCashbackRidePaymentEnabled = mtsCashbackRidePaymentConfig,
                    isMtsCashbackRidePaymentTurnedOn = mtsBalanceConfig,
                    isSheetDisplayed = true,
                    isSberInstalled = melvoTorIntercator.isSberAppInstalled(),
                    isTinkoffInstalled = melvoTorIntercator.isTinkoffAppInstalled(),
                )
            }
            // A default card is reported as the active choice only when no stored method matched;
            // for example, with showApses false and a real default card, CardChanged is always
            // emitted.
            if (selectedAps == null && defaultCard !is CardViewData.NoCardViewData) {
                logEvent(CardSelectEvent.CardChanged(defaultCard))
            }

            logger
                .createInfoLog("Select card screen shown to user")
                .withType("card_select")
                .withAction("cards_shown")
                .withField("card_list", cards.toString())
                .send()

            analyticsLogger.logEvent(
                event = "binding_method_screen_view",
                parameters =
                    mapOf(
                        "screen_type" to "bottomsheet",
                        "place_in_app" to argument.entryPoint,
                    ),
            )

            // When showBinding is set, AddCard and then Close are emitted after the sheet has been
            // populated and all logs sent.
            if (argument.showBinding) {
                logEvent(CardSelectEvent.AddCard)
                logEvent(CardSelectEvent.Close)
            }
        }
    }

    /**
     * Waits for the refresh to finish before asking the screen to fetch data again.
     */
    private fun onCardsUpdated() {
        viewModelScope.launch {
            cardInteractor.refreshCards()
            logEvent(CardSelectEvent.OnFetchData)
        }
    }

    /**
     * These three methods are skipped when loadAvailableAcquirings picks a default method.
     */
    private fun isSpecialAcquiring(aps: PaymentMethod): Boolean {
        return aps == PaymentMethod.KASPI ||
            aps == PaymentMethod.MTS_CASHBACK ||
            aps == PaymentMethod.MTSPAY
    }

    /**
     * Clears the stored method and reloads the cached default card into state; unlike
     * onSelectDefaultCard, it emits no ApsChanged effect.
     */
    private fun selectCardForPayment() {
        viewModelScope.launch {
            dataStoreRepository.setApsToken(null)
            val card = cardInteractor.getDefaultCard(forceUpdate = false)
            updateState {
                copy(defaultCard = card)
            }
        }
    }

    /** Applies a state change from outside the view model (the MTS cashback switch). */
    internal suspend fun callUpdateState(reducer: CardSelectState.() -> CardSelectState) = updateState { reducer() }

    /**
     * Despite its name, this emits a one-off side effect for the screen and does no logging.
     */
    private suspend fun logEvent(event: CardSelectEvent) = emitSideEffect(event)

    private companion object
}
