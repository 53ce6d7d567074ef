/*
 * Drives the wallet screen by turning each WalletScreenAction into coroutines in viewModelScope
 * that fill the shared screen state and emit one-off effects. The bonus balance, currency-filtered
 * paged operations, payment options and PIX payments each have their own loader. Each PIX payment
 * gets a PaymentTimer whose ticks rewrite one of three payment slots. A websocket flow of payment
 * confirmations reloads the balance, operations and PIX payments. PIX payments are requested only
 * after OnFetchPlaces has put PIX or BEPAID_PIX into paymentMethods, and the paging fields
 * currentPage and totalPages must be reset together before a fresh operations load.
 */
package ru.altavan.feature_wallet.impl.presentation.wallet_screen

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import app.subscription4.PaymentMethod
import jallador.PixRepository
import app.velvitix.domain.PlacesRepository
import app.result2.Result2
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletScreenState.OperationsState
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.entity.OperationView
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.entity.PixPayment
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.entity.mapToPayment
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.entity.toView
import timer.PaymentTimer
import wallet.bonuses.qr.WalletBonusesInteractor
import websocket.WebsocketInteractor

/**
 * The injected dispatcher is used only to collect the websocket flow; the initial state offers the
 * chips "Debit" and "Credit".
 */
class WalletViewModel(
    private val paymentInteractor: WalletBonusesInteractor,
    private val pixRepository: PixRepository,
    private val websocketInteractor: WebsocketInteractor,
    private val placesRepository: PlacesRepository,
    private val dispatcher: CoroutineDispatcher
) : BaseViewModel<WalletScreenState, WalletScreenEffect, WalletScreenAction>(
    initialState = WalletScreenState(chips = listOf("Debit", "Credit"))
) {

    /**
     * Holds one timer per PIX payment from the latest successful load; cancelPaymentTimers empties
     * it before a reload and on back.
     */
    private val paymentTimers = mutableListOf<PaymentTimer>()
    /**
     * Kept so that a repeated OnFetch cancels the previous websocket collector instead of adding a
     * second subscription.
     */
    private var pollingJob: Job? = null

    /**
     * Most handlers start their own coroutine, so the calls made for OnFetch run side by side, not
     * one after another.
     */
    override fun handleEvent(event: WalletScreenAction) {
        when (event) {
            is WalletScreenAction.OnOperationItemClick -> showOperationDetails(event.operationView)
            is WalletScreenAction.OnCopyClick -> selectPaymentMethod(event.link)
            WalletScreenAction.OnBackClick -> reloadWallet()
            WalletScreenAction.OnFetch -> {
                loadBonusProfile()
                loadBalance()
                resetOperations()
                loadPixPaymentsIfAvailable()
                startPaymentPolling()
            }
            is WalletScreenAction.OnChipSelected -> selectCurrency(event.chipName)
            WalletScreenAction.OnFetchPlaces -> loadPaymentOptions()
            WalletScreenAction.OnOperationsPaginationEndReached -> reloadOperations()
            WalletScreenAction.OnPullToRefresh -> showLoadingBriefly()
            WalletScreenAction.OnReplenishButtonClick -> dismissMessage()
        }
    }

    /**
     * Despite its name, this only emits OpenPlacesMap.
     */
    private fun dismissMessage() {
        viewModelScope.launch {
            emitSideEffect(WalletScreenEffect.OpenPlacesMap)
        }
    }

    /**
     * isLoading is true only while emitSideEffect(OpenSupport) runs, then it is cleared in the
     * same coroutine.
     */
    private fun showLoadingBriefly() {
        viewModelScope.launch {
            updateState { copy(isLoading = true) }
            emitSideEffect(WalletScreenEffect.OpenSupport)
            updateState { copy(isLoading = false) }
        }
    }

    /**
     * Loads the page stored in currentPage, which loadOperations has already set to one past the
     * last requested page.
     */
    private fun reloadOperations() {
        loadOperations()
    }

    /**
     * Clicks on operations without detail info are ignored.
     */
    private fun showOperationDetails(operationView: OperationView) {
        viewModelScope.launch {
            if (operationView.isDetailInfoEnabled) {
                emitSideEffect(WalletScreenEffect.OpenOperationObvimex(operationView))
            }
        }
    }

    private fun loadPaymentOptions() {
        viewModelScope.launch {
            // Any non-success result gives null, which leaves paymentMethods as an empty list;
            // null entries are dropped.
            val paymentOptions = (placesRepository.getPaymentOptions(true) as? Result2.Success)?.data
            updateState {
                copy(
                    paymentMethods = paymentOptions?.replenishmentAps?.filterNotNull() ?: emptyList()
                )
            }
            // Runs after paymentMethods is set, so PIX payments skipped during OnFetch are loaded
            // now.
            loadPixPaymentsIfAvailable()
        }
    }

    private fun loadPixPaymentsIfAvailable() {
        viewModelScope.launch {
            // paymentMethods is filled by OnFetchPlaces. Until that has loaded, the list is empty
            // and no PIX payments are requested here; they are requested once it has loaded.
            if (state.value.paymentMethods.contains(PaymentMethod.BEPAID_PIX) || state.value.paymentMethods.contains(
                    PaymentMethod.PIX
                )
            ) {
                loadPixPayments()
            }
        }
    }

    /**
     * Page 1 and Idle are written before loadOperations reads state.value, so it starts with no
     * old items and requests page 1.
     */
    private fun resetOperations() {
        viewModelScope.launch {
            updateState {
                copy(
                    currentPage = 1,
                    operations = OperationsState.Idle,
                    totalPages = 1
                )
            }
            loadOperations()
        }
    }

    /**
     * balanceLoading is cleared on both the success and the error branch.
     */
    private fun loadBalance() {
        viewModelScope.launch {
            updateState { copy(balanceLoading = true) }
            when (val resultBalance = paymentInteractor.getBonuses()) {
                is Result2.Success -> {
                    val bonusProfile = resultBalance.data
                    val balance = paymentInteractor.formatBonuses(bonusProfile)
                    val burnDates = paymentInteractor.mapBurningBonuses(bonusProfile)
                    // A null burning amount is shown as "0".
                    val burningBonuses = bonusProfile.burningBonusesAmount?.formatForDisplay()
                        ?: "0"
                    val commonBurnDate = paymentInteractor.getCommonBurnDate(burnDates)

                    updateState {
                        copy(
                            balance = balance,
                            burnDates = burnDates,
                            burningBonuses = burningBonuses,
                            commonBurnDate = commonBurnDate,
                            balanceLoading = false
                        )
                    }
                }

                is Result2.Error -> {
                    // A null error message is sent as an empty string.
                    emitSideEffect(WalletScreenEffect.ShowErrorMessage(resultBalance.message ?: ""))
                    updateState { copy(balanceLoading = false) }
                }
            }
        }
    }

    /**
     * Emits OpenReplenishment, then resets paging and reloads with the new filter. For example,
     * with "Debit" selected, tapping "Debit" gives null, and page 1 is then requested with "".
     */
    private fun selectCurrency(currency: String) {
        viewModelScope.launch {
            // Selecting the currency that is already selected clears the filter
            val newCurrency =
                currency.takeIf { it != state.value.selectedCurrency }
            emitSideEffect(WalletScreenEffect.OpenReplenishment)
            updateState {
                copy(
                    operations = OperationsState.Idle,
                    selectedCurrency = newCurrency,
                    currentPage = 1,
                    totalPages = 1
                )
            }
            loadOperations()
        }
    }

    /**
     * Emits NavigateBack, then stops every PIX countdown.
     */
    private fun reloadWallet() {
        viewModelScope.launch {
            emitSideEffect(WalletScreenEffect.NavigateBack)
            cancelPaymentTimers()
        }
    }

    /**
     * Only asks the interactor to sync push events; the state is not changed.
     */
    private fun loadBonusProfile() {
        viewModelScope.launch {
            paymentInteractor.syncPushEvents()
        }
    }

    private fun selectPaymentMethod(link: String) {
        viewModelScope.launch {
            emitSideEffect(WalletScreenEffect.CopyLink(link))
        }
    }

    /**
     * The state is read before launching, so the page and the filter are those at call time. A
     * trace: currentPage 1 and totalPages 1 request page 1 and set the counter to 2. A reply with
     * totalPages 5 allows pages 2 to 5. A null totalPages becomes 0, so the next call stops at the
     * check, since 2 > 0.
     */
    private fun loadOperations() {
        val currentState = state.value

        viewModelScope.launch {
            val maxPage = currentState.totalPages
            if (currentState.currentPage > maxPage) return@launch

            val nextPage = currentState.currentPage
            val oldItems = (currentState.operations as? OperationsState.Loaded)?.list ?: emptyList()

            // With no old items, operations stays Idle or Empty; otherwise the loaded list is
            // written again next to the new counter.
            if (oldItems.isEmpty()) {
                // The page counter is advanced before the request is sent. On error it is moved
                // back so the page is requested again, and a message is shown.
                updateState { copy(currentPage = nextPage + 1) }
            } else {
                updateState {
                    copy(operations = OperationsState.Loaded(oldItems), currentPage = nextPage + 1)
                }
            }

            // No selected currency is sent as "".
            val result = paymentInteractor.getPaymentOperations(nextPage, currentState.selectedCurrency ?: "")

            when (result) {
                is Result2.Success -> {
                    val newItems = result.data.entries?.map { it.toView() } ?: emptyList()
                    // An empty first page means there are no operations at all
                    val operations = if (newItems.isEmpty() && nextPage <= 1) {
                        OperationsState.Empty
                    } else {
                        // distinct drops repeated OperationView entries when pages overlap.
                        OperationsState.Loaded((oldItems + newItems).distinct())
                    }
                    updateState {
                        copy(
                            operations = operations,
                            totalPages = result.data.totalPages ?: 0
                        )
                    }
                }

                is Result2.Error -> {
                    // Rolls back only if the counter still holds nextPage + 1. For example, a
                    // failed page 2 set it to 3 and restores 2, unless another load has changed it
                    // in the meantime.
                    updateState { if (currentPage == nextPage + 1) copy(currentPage = nextPage) else this }
                    emitSideEffect(WalletScreenEffect.ShowErrorMessage(result.message ?: ""))
                }
            }
        }
    }

    /**
     * On error nothing changes, so the earlier slots and timers keep running.
     */
    private fun loadPixPayments() {
        viewModelScope.launch {
            when (val result = pixRepository.getPixPayments()) {
                is Result2.Success -> {
                    val payments = result.data.map { it.mapToPayment() }
                    // Old timers are stopped before new ones start, so stale countdowns stop
                    // writing to the slots.
                    cancelPaymentTimers()
                    // Only indexes 0 to 2 have slots, but a timer is still started for each
                    // payment.
                    payments.forEachIndexed { index, pixPayment ->
                        updatePixPaymentAt(index, pixPayment)
                    }
                    if (payments.isNotEmpty()) {
                        payments.forEachIndexed { index, pixPayment ->
                            val paymentTimer = PaymentTimer()
                            paymentTimers.add(paymentTimer)
                            startPaymentTimer(timer = paymentTimer, payment = pixPayment, index = index)
                        }
                    }
                }

                is Result2.Error -> Unit
            }
        }
    }

    /**
     * Each write runs in its own coroutine.
     */
    private fun updatePixPaymentAt(index: Int, payment: PixPayment) {
        viewModelScope.launch {
            when (index) {
                0 -> updateState {
                    copy(
                        firstPayment = payment
                    )
                }

                1 -> updateState {
                    copy(
                        secondPayment = payment
                    )
                }

                2 -> updateState {
                    copy(
                        thirdPayment = payment
                    )
                }
            }
        }
    }

    /**
     * collectLatest cancels the handling of an older confirmation when a newer one arrives.
     */
    private fun startPaymentPolling() {
        pollingJob?.cancel()

        pollingJob =
            viewModelScope.launch(dispatcher) {
                websocketInteractor.paymentConfirmFlow().collectLatest { paymentOptions ->
                    viewModelScope.launch {
                        updateState {
                            copy(
                                balance = paymentOptions.balance?.formatForDisplay() ?: ""
                            )
                        }
                        loadBalance()
                        resetOperations()
                        loadPixPaymentsIfAvailable()
                    }
                }
            }
    }

    /**
     * Both children run inside coroutineScope, so this coroutine ends only when the expire timer
     * and the tick collection have both finished. A null timerFlow leaves only the expire timer
     * running.
     */
    private fun startPaymentTimer(
        timer: PaymentTimer,
        payment: PixPayment,
        index: Int
    ) {
        viewModelScope.launch {
            coroutineScope {
                launch {
                    timer.runExpireTimer(payment.paymentExpireTimeInSeconds)
                }
                launch {
                    timer.timerFlow()?.collect { timeLeft ->
                        if (timeLeft <= 0L) {
                            timer.cancel()
                            loadPixPaymentsIfAvailable()
                        }
                        // Progress is the time left over the lifetime, for example 90 of 300
                        // seconds gives 0.3.
                        val resultPayment =
                            payment.copy(
                                pixTimerText = timer.formatTimeLeft(timeLeft),
                                pixCountdownProgress = timeLeft / payment.paymentLiveTimeInSeconds.toFloat()
                            )
                        updatePixPaymentAt(index, resultPayment)
                    }
                }
            }
        }
    }

    /**
     * Clearing after cancelling means the list holds only the timers of the next load.
     */
    private fun cancelPaymentTimers() {
        paymentTimers.forEach { it.cancel() }
        paymentTimers.clear()
    }
}
