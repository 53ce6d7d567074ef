/*
 * All state lives in one MutableStateFlow that changes only through updateState. Most updates pass
 * through validated(), which recomputes the too-small and too-big flags. One-shot effects go
 * through a buffered Channel. OnFetchData launches three independent loads (bonus packets, payment
 * method, Pix profile) that can finish in any order, each writing its own fields. replenish()
 * checks the typed amount, then picks the flow by selectedAps. With no APS it pays by card or asks
 * for a method; cashback, CylaLio and Pix send effects directly; QPay, Payme and the other APS
 * call the server under a loading flag.
 */
package ru.altavan.feature_wallet.impl.presentation.replenishment_screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.datastore.AppDataStore
import app.result2.Result2
import app.subscription4.PaymentMethod
import app.velvitix.domain.PlacesRepository
import app.wallet.replenish.ReplenishMethod
import app.wallet.replenish.ReplenishState
import cashback.MtsCashbackRepository
import data.bonuses.BonusesApi
import data.qpay.QpayApi
import java.math.BigDecimal
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import payme.PaymeRepository
import ru.altavan.base_cards.CardInteractor
import ru.altavan.base_cards.CardViewData
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.ApsSettingsConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.data_bonuses.api.entity.BonusPurchaseApsRequestBody
import ru.altavan.data_pix_payment.api.entity.PixUserInfo
import ru.altavan.data_profile.api.entity.ProfileRepository
import ru.altavan.feature_wallet.api.entity.CylaLioProcessingArgument
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.entity.BonusView
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.entity.sortByValue
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.entity.toBonusesViews

/**
 * The wallet top-up screen: loads the bonus packets, the default card and the top-up methods
 * (APS), checks the entered amount against the limits and starts the flow of the chosen method
 * through a [ReplenishmentEffect].
 *
 * The limits come from the packets: the cheapest packet is the minimum. Paying with MTS cashback
 * is also capped by the cashback balance.
 */
class ReplenishmentViewModel(
    private val bonusesApi: BonusesApi,
    private val appDataStore: AppDataStore,
    private val placesRepository: PlacesRepository,
    private val cardInteractor: CardInteractor,
    private val qpayApi: QpayApi,
    private val paymeRepository: PaymeRepository,
    private val mtsCashbackRepository: MtsCashbackRepository,
    private val logger: Logger,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val profileRepository: ProfileRepository,
) : ViewModel() {

    /**
     * The flow is internal and mutable so this module can write it; outside callers get the
     * read-only uiState.
     */
    internal val stateFlow = MutableStateFlow(ReplenishState())
    val uiState: StateFlow<ReplenishState> get() = stateFlow

    /**
     * With BUFFERED capacity, send suspends once the buffer is full, until the collector drains
     * it.
     */
    private val effects = Channel<ReplenishmentEffect>(Channel.BUFFERED)

    /** One-shot effects, each delivered to one collector. */
    val sideEffects: Flow<ReplenishmentEffect> = effects.receiveAsFlow()

    @Composable
    fun collectAsState(): State<ReplenishState> = stateFlow.collectAsState()

    /**
     * Effects are buffered until the screen collects them, so none is lost while it is stopped.
     */
    @Composable
    fun collectSideEffect(onSideEffect: suspend (ReplenishmentEffect) -> Unit) {
        // Keyed on this view model, so recomposition does not restart collection. Collection ends
        // when the caller leaves composition.
        LaunchedEffect(this) {
            sideEffects.collect { onSideEffect(it) }
        }
    }

    /**
     * It is a suspend function because send can suspend on a full buffer.
     */
    internal suspend fun sendEffect(effect: ReplenishmentEffect) {
        effects.send(effect)
    }

    internal fun updateState(reducer: (ReplenishState) -> ReplenishState) {
        // Read then write without an atomic update; this relies on callers running on
        // viewModelScope's main dispatcher, where this non-suspending call cannot interleave.
        stateFlow.value = reducer(stateFlow.value)
    }

    fun onEvent(event: ReplenishmentEvent) {
        when (event) {
            ReplenishmentEvent.OnFetchData -> fetchData()
            ReplenishmentEvent.OnReplenish -> replenish()
            // Showing the method picker is the screen's job; the view model only signals it.
            ReplenishmentEvent.OnSelectReplenishMethod -> launchEffect(ReplenishmentEffect.OnSelectReplenishMethod)
            ReplenishmentEvent.OnLogOpenScreen -> viewModelScope.launch { logger.createInfoLog("Replenish screen opened") }
            // Reloads the card and the APS choice, reading the stored APS token again.
            ReplenishmentEvent.OnUpdateAps -> viewModelScope.launch { loadPaymentMethod() }
            is ReplenishmentEvent.OnValueChange -> changeValue(event.value)
            is ReplenishmentEvent.OnCardChange -> changeCard(event.card)
            ReplenishmentEvent.OnBackClick -> launchEffect(ReplenishmentEffect.OnBackClick)
            is ReplenishmentEvent.OnBonusChoose -> chooseBonus(event.bonus)
            is ReplenishmentEvent.OnMtsCashbackSelected -> viewModelScope.launch {
                // Kept as the sheet keeps its other APS, so the choice holds when the screen loads again.
                appDataStore.setApsToken(PaymentMethod.MTS_CASHBACK.name)
                // This must follow setApsToken, because loadPaymentMethod reads the token back and
                // sets the cashback balance as the maximum.
                loadPaymentMethod()
                // The amount is then typed in, so validated() checks it against the new maximum;
                // for example, 500 against a balance of 300 gives isBigValue = true.
                changeValue(TextFieldValue(event.amount.toString()))
            }
        }
    }

    private fun launchEffect(effect: ReplenishmentEffect) {
        viewModelScope.launch { sendEffect(effect) }
    }

    /**
     * The three loads run in parallel and may finish in any order.
     */
    private fun fetchData() {
        viewModelScope.launch { loadBonuses() }
        viewModelScope.launch { loadPaymentMethod() }
        viewModelScope.launch { loadPixUserInfo() }
    }

    /** Pix asks for the payer's names, e-mail and CPF, which the profile holds once the fill-info sheet saved them. */
    private suspend fun loadPixUserInfo() {
        // On any failure it returns without touching the state.
        val profile = (profileRepository.getProfile(true) as? Result2.Success)?.data ?: return
        updateState { it.copy(pixUserInfo = PixUserInfo(profile.lastName, profile.name, profile.email, profile.cpf)) }
    }

    private suspend fun loadBonuses() {
        when (val result = bonusesApi.getBonuses()) {
            is Result2.Success -> {
                // Missing entries give an empty list. sortByValue decides the order, and the first
                // packet after it sets both the minimum and the currency.
                val bonuses = result.data.entries.orEmpty().toBonusesViews().sortByValue()
                val minimal = bonuses.firstOrNull()?.costValue
                val cheapest = bonuses.firstOrNull()
                // The currency is the cost with its number stripped, so "100 RUB" with
                // costWithoutCurrency "100" gives "RUB". With no packets, the old currency stays.
                updateState { state ->
                    state.copy(
                        bonuses = bonuses,
                        currency = cheapest?.let { it.cost.removePrefix(it.costWithoutCurrency).trim() } ?: state.currency,
                        minimalValue = minimal,
                        minimalValueString = minimal?.stripTrailingZeros()?.toPlainString().orEmpty(),
                    ).validated()
                }
                // The default packet fills the field when nothing was typed yet.
                val default = bonuses.firstOrNull { it.isDefaultItem }
                // The check reads the state after the update, so a value typed while the packets
                // were loading is kept.
                if (default != null && stateFlow.value.textFieldValue.text.isEmpty()) chooseBonus(default)
            }
            is Result2.Error -> sendEffect(ReplenishmentEffect.OnShowErrorToast(result.message.orEmpty()))
        }
    }

    /**
     * The default card is used when there is one; otherwise the APS chosen in the card select
     * sheet, or the first APS the server and the config both allow.
     */
    private suspend fun loadPaymentMethod() {
        // The final update below clears this loading flag.
        updateState { it.copy(isPaymentMethodLoading = true) }
        // Any exception from the card lookup counts as having no card.
        val card = runCatching { cardInteractor.getDefaultCard(true) }.getOrDefault(CardViewData.NoCardViewData())
        val allowed = allowedAps()
        // The token is stored by enum name, and a name that is no longer in PaymentMethod gives
        // null.
        val storedAps = appDataStore.getApsToken()?.let { name -> PaymentMethod.entries.firstOrNull { it.name == name } }
        // A stored APS wins while it is still allowed. Otherwise, with no card, the first allowed
        // APS is used, and otherwise null means paying by card. For example, a stored PAYME that
        // is not allowed, with a card present, gives null and CARD.
        val aps = when {
            storedAps != null && storedAps in allowed -> storedAps
            card is CardViewData.NoCardViewData -> allowed.firstOrNull()
            else -> null
        }
        // The balance is loaded only for cashback. A null balance counts as 0, which makes the
        // maximum 0 and flags any positive amount as too big.
        val cashback = if (aps == PaymentMethod.MTS_CASHBACK) mtsCashbackRepository.getCashbackBalance(true) ?: 0 else 0
        updateState { state ->
            state.copy(
                defaultCard = card,
                selectedAps = aps,
                replenishMethod = if (aps != null) ReplenishMethod.APS else ReplenishMethod.CARD,
                mtsCashbackBalance = cashback,
                maximumValue = if (aps == PaymentMethod.MTS_CASHBACK) BigDecimal(cashback) else null,
                maximumValueString = if (aps == PaymentMethod.MTS_CASHBACK) cashback.toString() else "",
                isPaymentMethodLoading = false,
            ).validated()
        }
    }

    private suspend fun allowedAps(): List<PaymentMethod> {
        // When the payment options fail to load, the list is empty, so with no card aps stays
        // null.
        val options = (placesRepository.getPaymentOptions() as? Result2.Success)?.data ?: return emptyList()
        val config = flagrConfigRepository.getFlagrConfig(ApsSettingsConfig::class.java)?.nonRecurringAps
        val serverAps = options.replenishmentAps.orEmpty()
        // Without config, the server list is used as it is. With config, server order is kept and
        // any APS missing from the config is dropped; server [QPAY, PAYME] with config [PAYME]
        // gives [PAYME].
        return if (config == null) serverAps else serverAps.filter { it in config }
    }

    private fun changeCard(card: CardViewData) {
        viewModelScope.launch {
            // A picked card replaces the APS choice.
            if (card !is CardViewData.NoCardViewData) appDataStore.setApsToken(null)
            updateState {
                it.copy(
                    defaultCard = card,
                    selectedAps = if (card is CardViewData.NoCardViewData) it.selectedAps else null,
                    replenishMethod = if (card is CardViewData.NoCardViewData && it.selectedAps != null) ReplenishMethod.APS else ReplenishMethod.CARD,
                    maximumValue = if (card is CardViewData.NoCardViewData) it.maximumValue else null,
                    maximumValueString = if (card is CardViewData.NoCardViewData) it.maximumValueString else "",
                ).validated()
            }
        }
    }

    /**
     * Only digits are kept, so the amount is always a whole number.
     */
    private fun changeValue(value: TextFieldValue) {
        // The text keeps only its digits, with leading zeros removed: "0050" becomes "50", "1 000"
        // becomes "1000" and "000" becomes "".
        val digits = value.text.filter(Char::isDigit).trimStart('0')
        // Text that is already clean keeps its selection; changed text puts the cursor at its end.
        val field = if (digits == value.text) value else TextFieldValue(digits, TextRange(digits.length))
        // A packet is selected only when its cost equals the number exactly. compareTo ignores
        // scale, so 100.00 matches "100", and empty text is compared against zero.
        updateState { state ->
            state.copy(
                textFieldValue = field,
                selectedBonus = state.bonuses.firstOrNull { it.costValue.compareTo(digits.toBigDecimalOrNull() ?: BigDecimal.ZERO) == 0 },
            ).validated()
        }
    }

    private fun chooseBonus(bonus: BonusView) {
        viewModelScope.launch {
            showCostAndProfit(bonus)
            // toInt drops any fraction, so a cost of 99.50 puts "99" in the field.
            val text = bonus.costValue.toInt().toString()
            updateState {
                it.copy(
                    selectedBonus = bonus,
                    textFieldValue = TextFieldValue(text, TextRange(text.length)),
                    replenishmentBonus = bonus.bonusCharge,
                ).validated()
            }
        }
    }

    private fun replenish() {
        val state = stateFlow.value
        // A number too large for Int, such as "3000000000", gives null and is treated as too
        // small.
        val amount = state.textFieldValue.text.toIntOrNull()
        // The flags are recomputed from the current state instead of being read from it.
        val checked = state.validated()
        if (amount == null || amount <= 0 || checked.isSmallValue || checked.isBigValue) {
            // An empty or zero amount is flagged as small, even though validated() leaves an empty
            // field unflagged.
            updateState { checked.copy(isSmallValue = checked.isSmallValue || amount == null || amount <= 0) }
            return
        }
        viewModelScope.launch {
            // The state snapshot taken before the launch decides the method.
            when (val aps = state.selectedAps) {
                // With no APS and no card, the user is asked to pick a method first.
                null -> if (state.defaultCard is CardViewData.NoCardViewData) {
                    sendEffect(ReplenishmentEffect.OnSelectReplenishMethod)
                } else {
                    sendEffect(ReplenishmentEffect.OnReplenish(amount))
                }
                PaymentMethod.MTS_CASHBACK -> sendEffect(ReplenishmentEffect.OnMtsCashbackReplenish(amount))
                PaymentMethod.BEPAID_CYLALIO -> sendEffect(ReplenishmentEffect.OnCylaLioReplenish(CylaLioProcessingArgument(amount.toString())))
                // Both Pix variants share one flow; the flag tells the effect whether it is the
                // BEPAID one.
                PaymentMethod.PIX, PaymentMethod.BEPAID_PIX -> replenishPix(amount, aps)
                PaymentMethod.QPAY -> replenishQpay(amount)
                PaymentMethod.PAYME -> replenishPayme(amount)
                else -> replenishAps(amount, aps)
            }
        }
    }

    private suspend fun replenishPix(amount: Int, aps: PaymentMethod) {
        val info = stateFlow.value.pixUserInfo
        // Pix needs both a CPF and an e-mail, and missing either opens the fill-info sheet instead
        // of paying.
        if (info.cpf.isNullOrBlank() || info.email.isNullOrBlank()) {
            sendEffect(ReplenishmentEffect.ShowFillInfoSheet)
        } else {
            sendEffect(ReplenishmentEffect.OnPixReplenish(amount, info, aps == PaymentMethod.BEPAID_PIX))
        }
    }

    private suspend fun replenishQpay(amount: Int) = withConfirmLoading {
        // A null shortUrl or internalId is passed on as an empty string.
        when (val result = qpayApi.createPayment(amount)) {
            is Result2.Success -> sendEffect(
                ReplenishmentEffect.OnQpayReplenish(amount, result.data.shortUrl.orEmpty(), result.data.internalId.orEmpty())
            )
            is Result2.Error -> sendEffect(ReplenishmentEffect.OnShowErrorToast(result.message.orEmpty()))
        }
    }

    private suspend fun replenishPayme(amount: Int) = withConfirmLoading {
        // A null paymentUrl or orderId is passed on as an empty string.
        when (val result = paymeRepository.getPaymentRedirectUrl(amount)) {
            is Result2.Success -> sendEffect(
                ReplenishmentEffect.OnPaymeReplenish(amount, result.data.paymentUrl.orEmpty(), result.data.orderId.orEmpty())
            )
            is Result2.Error -> sendEffect(ReplenishmentEffect.OnShowErrorToast(result.message.orEmpty()))
        }
    }

    /**
     * SBP, SberPay, Tinkoff, Kaspi and the other APS: the server gives a confirmation URL that the
     * processing screen opens.
     */
    private suspend fun replenishAps(amount: Int, aps: PaymentMethod) = withConfirmLoading {
        val result = bonusesApi.purchaseBonusesAps(BonusPurchaseApsRequestBody(amount, aps, null))
        when (result) {
            is Result2.Success -> applyApsReplenish(result, aps)
            is Result2.Error -> sendEffect(ReplenishmentEffect.OnShowErrorToast(result.message.orEmpty()))
        }
    }

    /**
     * The try/finally clears the flag even when the block throws or is cancelled.
     */
    private suspend fun withConfirmLoading(block: suspend () -> Unit) {
        updateState { it.copy(isApsConfirmUrlLoading = true) }
        try {
            block()
        } finally {
            updateState { it.copy(isApsConfirmUrlLoading = false) }
        }
    }

    /**
     * An empty field is neither small nor big; the button then asks for an amount.
     */
    private fun ReplenishState.validated(): ReplenishState {
        // Text that is not a number, including empty text, clears both flags.
        val amount = textFieldValue.text.toBigDecimalOrNull() ?: return copy(isSmallValue = false, isBigValue = false)
        // Both bounds are inclusive: with a minimum of 100, 99 is small and 100 passes.
        // maximumValue is set only for cashback, so otherwise nothing is too big.
        return copy(
            isSmallValue = minimalValue != null && amount < minimalValue,
            isBigValue = maximumValue != null && amount > maximumValue,
        )
    }
}
