package ru.altavan.feature_card_select.impl.presentation

import acquiring.AcquiringMethod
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
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import cashback.MtsCashbackRepository
import payment4.MtsPayFlow
import app.payment.model4.MtsPayInitOptions
import app.mvi.BaseViewModel
import payment.api.PaymentApi
import paymentmethod.AcquiringType
import paymentmethod.PaymentMethod
import payment.selection2.PaymentMethodItemFactory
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
 * MVI view model for the card selection sheet. State changes go through updateState, and one-shot
 * UI actions go out as events through logEvent.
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
     * Each handler starts its own coroutine in viewModelScope, so work stops when the view model
     * is cleared.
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
            is CardSelectIntent.SetSaveCardEnabled -> setSaveCardEnabled(event.enabled)
            is CardSelectIntent.AddPaymentMethodTapped -> onAddPaymentMethodTapped(event.type)
            is CardSelectIntent.AddPaymentMethodResult -> onAddPaymentMethodResult(event.type)
            is CardSelectIntent.MtsPayBindingResult -> onMtsPayBindingResult(event.state)
            is CardSelectIntent.ShowPaymentMethods -> showPaymentMethods()
            is CardSelectIntent.SelectCardForPayment -> selectCardForPayment()
        }
    }

    private fun selectAcquiring(method: PaymentMethod) {
        viewModelScope.launch {
            // The enum name is stored, the same form findAcquiringByName compares against
            // PaymentMethod entries.
            dataStoreRepository.setApsToken(apsName = method.name)
            updateState { copy(selectedAps = method) }
            logEvent(CardSelectEvent.AcquiringSelected)
        }
    }

    private fun setSaveCardEnabled(enabled: Boolean) {
        viewModelScope.launch {
            dataStoreRepository.setSaveCardEnabled(enabled)
            updateState { copy(saveCardEnabled = enabled) }
        }
    }

    private fun collectCardsFlow() {
        viewModelScope.launch {
            // collectLatest cancels an unfinished handleMtsCashbackFlag call when a new value
            // arrives. Every emission resets isCardEmpty to false.
            dataStoreRepository.observeNotificationFlow().collectLatest { val isMtsCashbackFlagEnabled = it
                updateState {
                    copy(isCardEmpty = false)
                }
                handleMtsCashbackFlag(isMtsCashbackFlagEnabled = isMtsCashbackFlagEnabled)
            }
        }
    }

    /**
     * A null or false flag does nothing; the balance refreshes only when auto-renew is on.
     */
    private suspend fun handleMtsCashbackFlag(isMtsCashbackFlagEnabled: Boolean?) {
        if (isMtsCashbackFlagEnabled != true) return
        if (subscriptionInteractor.isAutoRenewEnabled()) updateMtsCashback()
    }

    private suspend fun updateMtsCashbackIfListed(apses: List<PaymentMethod>) {
        if (apses.contains(PaymentMethod.MTS_CASHBACK)) updateMtsCashback()
    }

    private suspend fun loadAvailableAcquirings(hasDefaultCard: Boolean): List<PaymentMethod> {
        melvoTorIntercator.selectPaymentMethodCase(navigation = false)

        val selectedApsName = dataStoreRepository.getRefreshToken()
        val apses = melvoTorIntercator.availableAps

        // Without a default card and a stored choice, preselect the first ordinary acquiring
        if (!hasDefaultCard && selectedApsName.isNullOrEmpty()) {
            // KASPI, MTS_CASHBACK and MTSPAY are never preselected. If the list is empty or holds
            // only those, null is stored.
            val nonSpecialAcquiring = apses.firstOrNull { !isSpecialAcquiring(it) }
            dataStoreRepository.setApsToken(nonSpecialAcquiring?.name)
        }

        return apses
    }

    /**
     * Auto-renew is checked again here because updateMtsCashbackIfListed calls this without
     * checking it. A null balance, or a balance without auto-renew, shows as Unlinked, and
     * replenishment is enabled only for an Amount.
     */
    private suspend fun updateMtsCashback() {
        val mtsBalance =
            run {
                val value = mtsCashbackRepository.getBalance(refresh = false)
                when {
                    value == null -> MtsCashbackBalance.Unlinked
                    subscriptionInteractor.isAutoRenewEnabled() -> MtsCashbackBalance.Amount(value)
                    else -> MtsCashbackBalance.Unlinked
                }
            }

        // The state write runs in its own coroutine, so callers return before it lands and may
        // finish ahead of it.
        viewModelScope.launch {
            updateState {
                copy(
                    mtsCashbackBalance = mtsBalance,
                    isMtsCashbackReplenishmentEnabled = mtsBalance is MtsCashbackBalance.Amount,
                )
            }
        }
    }

    /**
     * Returns null when nothing is stored or no PaymentMethod name matches exactly. Only
     * IllegalArgumentException is turned into null; other exceptions propagate.
     */
    private suspend fun findAcquiringByName(): PaymentMethod? =
        try {
            val value = dataStoreRepository.getRefreshToken()
            PaymentMethod.entries.firstOrNull { method ->
                method.name == value
            }
        } catch (e: IllegalArgumentException) {
            null
        }

    private fun showPaymentMethods() {
        viewModelScope.launch {
            melvoTorIntercator.selectPaymentMethodCase(navigation = false)

            val options = melvoTorIntercator.paymentOptions
            val apses = melvoTorIntercator.nonRecurringAps

            // With no non-recurring methods, the chooser is skipped and card binding starts
            // directly.
            if (apses.isEmpty()) {
                startAddCard()
                return@launch
            }

            val items =
                PaymentMethodItemFactory.buildPaymentMethodItems(
                    apses = apses,
                    sber = melvoTorIntercator.isSberAppInstalled,
                    tinkoff = melvoTorIntercator.isTinkoffAppInstalled,
                )

            // The case is fixed and does not depend on the loaded options.
            val paymentCase = MelvoTorCase.RECURRING_WITH_HOLDS

            // The arguments are positional, so their order must match the PaymentMethodsArgument
            // constructor. Null options leave all four option flags null.
            val arguments =
                PaymentMethodsArgument(
                    items,
                    options?.availableLinkCard,
                    options?.disableHold,
                    options?.enableBankCardVerification,
                    options?.enableExpiredCard,
                    paymentCase,
                    false,
                )

            logEvent(CardSelectEvent.ShowPaymentMethods(arguments))
        }
    }

    private fun onBonusesClicked() {
        viewModelScope.launch {
            logEvent(CardSelectEvent.OpenBonuses)
            logger
                .createInfoLog("User click on bonuses")
                .withType("card_select")
                .withAction("bonuses clicked")
                .send()
        }
    }

    private fun startAddCard() {
        viewModelScope.launch {
            // A null method falls back to the Cloudpayments flow. MtsPay and MercadoPago log no
            // binding_method_clicked event.
            when (val selectedAps = acquiringManager.getSelectedMethod()) {
                is AcquiringMethod.WebViewAcquiring -> {
                    logEvent(CardSelectEvent.ShowWebViewAcquiring)
                    logBindingMethodClicked("webview")
                }

                is AcquiringMethod.Cloudpayments -> {
                    logEvent(CardSelectEvent.ShowCloudPayments)
                    logBindingMethodClicked("cloudpayments")
                }

                is AcquiringMethod.Obdetor -> {
                    logEvent(
                        CardSelectEvent.ShowObdetor(
                            ObdetorArgument(
                                selectedAps.argument.currency,
                                selectedAps.argument.amount,
                                selectedAps.argument.publicId,
                                false,
                            ),
                        ),
                    )
                    logBindingMethodClicked("ecommpay")
                }

                is AcquiringMethod.Yookassa -> {
                    // Yookassa suspends on the network request before the analytics event is
                    // logged.
                    startYookassaPayment()
                    logBindingMethodClicked("yookassa")
                }

                is AcquiringMethod.BePaid -> {
                    logEvent(CardSelectEvent.ShowBePaid(BePaidType.BePaidCielo))
                    logBindingMethodClicked("bepaid")
                }

                is AcquiringMethod.BePaidStripe -> {
                    logEvent(CardSelectEvent.ShowBePaid(BePaidType.BePaidStripe))
                    logBindingMethodClicked("bepaid")
                }

                is AcquiringMethod.MtsPay -> {
                    logEvent(CardSelectEvent.ShowAcquiring("bank_card"))
                }

                is AcquiringMethod.MercadoPago -> {
                    logEvent(CardSelectEvent.ShowMercadoPago(selectedAps.publicId.orEmpty()))
                }

                null -> {
                    logEvent(CardSelectEvent.ShowCloudPayments)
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
            logEvent(CardSelectEvent.CloseSheet)
        }
    }

    private fun onSelectDefaultCard(cardId: String) {
        viewModelScope.launch {
            // Clearing the stored acquiring name keeps it from staying selected next to the new
            // default card. The info log below is sent on both success and error.
            when (val selectResult = cardsRepository.selectDefaultCard(cardId = cardId)) {
                is Result2.Success -> {
                    logEvent(CardSelectEvent.CardDeleted)
                    dataStoreRepository.setApsToken(null)
                    logEvent(CardSelectEvent.SelectionChanged)
                }

                is Result2.Error -> {
                    // An error without a message shows nothing.
                    selectResult.message?.let { logEvent(CardSelectEvent.ShowMessage(it)) }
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

    private fun onDeleteCardConfirmed(cardId: String) {
        viewModelScope.launch {
            when (val deleteResult = cardsRepository.deleteCard(cardId = cardId)) {
                is Result2.Success -> {
                    logEvent(CardSelectEvent.CardDeleted)
                    logEvent(CardSelectEvent.CardRemoved)
                    // The lookup works after a successful delete because bindCards is only
                    // replaced in loadCardSelection, so the deleted card is still in state here. A
                    // card that is not found, or any other card type, is reported as "card".
                    val paymentType =
                        when (state.value.bindCards.firstOrNull { it.cardId == cardId }) {
                            is CardViewData.SberPayViewData -> "sberpay"
                            is CardViewData.TinkoffPayViewData -> "tinkoffpay"
                            else -> "card"
                        }
                    analyticsLogger.logEvent(
                        name = "binding_card_deleted",
                        params = mapOf("deleted_payment_type" to paymentType),
                    )
                }

                is Result2.Error -> {
                    deleteResult.message?.let { logEvent(CardSelectEvent.ShowMessage(it)) }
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
     * type only feeds analytics; MTS Pay binding always starts and is logged as "mtspay".
     */
    private fun onAddPaymentMethodTapped(type: String) {
        viewModelScope.launch {
            analyticsLogger.logEvent(
                name = "tap_add_payment_method",
                params = mapOf("type" to type),
            )
            logBindingMethodClicked("mtspay")
            mtsPayInteractor.runPayment(mtsPayResultLauncher)
        }
    }

    private fun onAddPaymentMethodResult(type: String) {
        viewModelScope.launch {
            analyticsLogger.logEvent(
                name = "result_add_payment_method",
                params = mapOf("type" to type),
            )
        }
    }

    private fun onMtsPayBindingResult(state: MtsPayBindingState) {
        viewModelScope.launch {
            // A missing session id is passed on as an empty string.
            val sessionId = mtsPayInteractor.sessionId.value.orEmpty()
            logEvent(CardSelectEvent.ShowMtsPayBinding(state, sessionId))
        }
    }

    private fun clearMtsCashback() {
        viewModelScope.launch {
            // Only a linked balance with an amount reacts; any other balance is ignored.
            when (val balance = state.value.mtsCashbackBalance) {
                is MtsCashbackBalance.Amount -> {
                    updateState { copy(selectedAps = PaymentMethod.MTS_CASHBACK) }
                    logEvent(CardSelectEvent.ShowMtsCashbackBalance(balance.amount))
                }

                else -> Unit
            }
        }
    }

    private fun startMeldetorPayment() {
        viewModelScope.launch {
            when (val result = meldetorRepository.fetchPaymentRedirect()) {
                is Result2.Success -> {
                    // A missing redirect URL still opens, with an empty string.
                    val redirectUrl = result.data.redirectUrl.orEmpty()
                    logEvent(CardSelectEvent.OpenUrl(redirectUrl))
                }

                is Result2.Error -> {
                    logEvent(
                        CardSelectEvent.ShowMessage(result.message.orEmpty()),
                    )
                }
            }
        }
    }

    // Yookassa
    private suspend fun startYookassaPayment() {
        when (
            val result =
                gatewayclientRepository.getYookassaWebView(YookassaCardType.BANK_CARD, null)
        ) {
            is Result2.Success -> {
                val redirectUrl = result.data.confirmationUrl
                // A successful response without a confirmation URL falls back to the generic
                // payment-link error text.
                if (redirectUrl != null) {
                    logEvent(
                        CardSelectEvent.ShowYookassa(redirectUrl),
                    )
                } else {
                    logEvent(CardSelectEvent.ShowMessage(context.getString(ResourceIds.error_payment_link)))
                }
            }

            is Result2.Error -> {
                logEvent(
                    CardSelectEvent.ShowMessage(result.message.orEmpty()),
                )
            }
        }
    }

    private fun updateMtsPayEnabled() {
        viewModelScope.launch {
            val result = gatewayclientRepository.getAcquiring(null, null, forceUpdate = false)
            // Any error, a null body or another acquiring type leaves MTS Pay disabled.
            val isMtsPayEnabled = (result as? Result2.Success)?.data?.acquiring == AcquiringType.MtsPay
            updateState {
                copy(
                    isMtsPayEnabled = isMtsPayEnabled,
                )
            }
        }
    }

    /**
     * payment_type is always "card", whichever acquiring is passed in.
     */
    private suspend fun logBindingMethodClicked(acquire: String) {
        analyticsLogger.logEvent(
            name = "binding_method_clicked",
            params =
                mapOf(
                    "screen_type" to "bottomsheet",
                    "place_in_app" to argument.entryPoint,
                    "payment_type" to "card",
                    "acquire" to acquire,
                ),
        )
    }

    private fun loadCardSelection() {
        viewModelScope.launch {
            val cards = cardInteractor.loadCards(forceRefresh = false)
            val defaultCard = cardInteractor.loadDefaultCard(forceRefresh = false)
            // A failed bonuses request becomes null, which shows as 0 and an empty string below.
            val bonuses = (paymentRepository.getBonusesProfile(forceRefresh = false) as? Result2.Success)?.data?.bonuses
            // False on error, on null entries and on an empty list.
            val bonusesEntries = (bonusesRepository.getBonuses() as? Result2.Success)?.data?.entries?.isNotEmpty() == true
            val mtsCashbackRidePaymentConfig = cardInteractor.isMtsCashbackRidePaymentEnabled()
            val mtsBalanceConfig = cardInteractor.isMtsCashbackRidePaymentTurnedOn()
            val mtsCashbackBalance = flagrConfigRepository.getFlagrConfig(MtsCashbackRidePaymentConfig::class.java)
            handleMtsCashbackFlag(isMtsCashbackFlagEnabled = mtsCashbackBalance.mtsCashbackEnabled)
            collectCardsFlow()
            var availableAcquiringApses = emptyList<PaymentMethod>()
            var selectedAps: PaymentMethod? = null
            // Without showApses, the acquiring list stays empty and nothing is selected.
            if (argument.showApses) {
                availableAcquiringApses =
                    loadAvailableAcquirings(hasDefaultCard = !(defaultCard is CardViewData.NoCardViewData))
                selectedAps = findAcquiringByName()
                updateMtsCashbackIfListed(apses = availableAcquiringApses)
                logEvent(CardSelectEvent.SelectionChanged)
            }
            // This launches separately, so isMtsPayEnabled can arrive after the state update
            // below.
            updateMtsPayEnabled()
            updateState {
                copy(
                    bindCards = cards,
                    availableAcquiringApses = availableAcquiringApses,
                    selectedAps = selectedAps,
                    defaultCard = defaultCard,
                    showBonuses = argument.showBonuses,
                    showMtsCashbackSwitch = argument.showMtsCashbackSwitch,
                    bonusesCards = bonuses?.amount?.toLong() ?: 0L,
                    bonusesFormattedValue = bonuses?.formatForDisplay() ?: "",
                    hasBonusesEntries = bonusesEntries,
                    isMtsCashbackRidePaymentEnabled = mtsCashbackRidePaymentConfig,
                    isMtsBalanceConfig = mtsBalanceConfig,
                    isCardEmpty = true,
                )
            }
            // A selected acquiring takes precedence; the default card is pushed only when no
            // acquiring name matched and a real card exists.
            if (selectedAps == null && defaultCard !is CardViewData.NoCardViewData) {
                logEvent(CardSelectEvent.ShowCard(defaultCard))
            }

            logger
                .createInfoLog("Select card screen shown to user")
                .withType("card_select")
                .withAction("cards_shown")
                .withField("card_list", cards.toString())
                .send()

            analyticsLogger.logEvent(
                name = "binding_method_screen_view",
                params =
                    mapOf(
                        "screen_type" to "bottomsheet",
                        "place_in_app" to argument.entryPoint,
                    ),
            )

            // Binding is handed off only after state and analytics are sent, and the sheet closes
            // right after.
            if (argument.showBinding) {
                logEvent(CardSelectEvent.ShowBinding)
                logEvent(CardSelectEvent.CloseSheet)
            }
        }
    }

    private fun onCardsUpdated() {
        viewModelScope.launch {
            // CardsReloaded is sent after the refresh returns, whatever its result.
            cardsRepository.refreshCards(forceRefresh = true)
            logEvent(CardSelectEvent.CardsReloaded)
        }
    }

    /**
     * These methods are excluded from default preselection in loadAvailableAcquirings.
     */
    private fun isSpecialAcquiring(aps: PaymentMethod): Boolean {
        return aps == PaymentMethod.KASPI ||
            aps == PaymentMethod.MTS_CASHBACK ||
            aps == PaymentMethod.MTSPAY
    }

    private fun selectCardForPayment() {
        viewModelScope.launch {
            // The stored acquiring name is cleared first, then the cached default card replaces
            // the one in state.
            dataStoreRepository.setApsToken(null)
            val card = cardInteractor.loadDefaultCard(forceRefresh = false)
            updateState {
                copy(defaultCard = card)
            }
        }
    }

    private companion object
}
