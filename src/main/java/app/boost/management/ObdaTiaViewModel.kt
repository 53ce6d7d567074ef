/*
 * Runs the subscription management screen. onEvent sends each SubscriptionAction to a private
 * handler, and each handler launches a coroutine in viewModelScope that either changes
 * ObdaTiaManagementState through updateState or emits a one-off SubscriptionEffect.
 * observeSubscriptions fills in the subscription view, the BOOST periods, the paid period and the
 * rules path. Cancellation, receipts, renewal, period selection and the rules link later read
 * these from mutableState, so they find empty or null values until it has delivered data. Network
 * calls set isLoading, wait LOADING_DELAY, then clear the flag or show a dialog, and failures
 * become toast effects.
 */
package app.boost.management

import android.app.Application
import android.content.Context
import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import app.pricing.SubscriptionMapper
import app.pricing.SubscriptionRepository2
import app.result2.Result2
import app.subscription4.SubscriptionTier
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import java.net.UnknownHostException
import ru.altavan.base_cards.CardInteractor
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.LinksConfig
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse
import subscription.mapping.SubscriptionViewMapper
import subscription.tracking.ManageSubscriptionTracker

/**
 * The screen starts from a default ObdaTiaManagementState, and nothing is loaded until
 * OnObserverSubscriptions arrives.
 */
internal class ObdaTiaViewModel(
    private val application: Application,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val obdaTiaMapper: SubscriptionViewMapper,
    private val analyticsInteractor: ManageSubscriptionTracker,
    private val cardInteractor: CardInteractor,
    private val availableSubscriptionsMapper: SubscriptionMapper,
) : BaseViewModel<ObdaTiaManagementState, SubscriptionEffect, SubscriptionAction>(
    initialState = ObdaTiaManagementState(),
) {

    override fun onEvent(event: SubscriptionAction) {
        when (event) {
            is SubscriptionAction.OnObserverSubscriptions -> observeSubscriptions()
            is SubscriptionAction.OnSendAppMetricaViewEvent -> sendRenewEffect()
            // OnPaymentMethodClicked and OnBackClicked are matched by equality rather than with
            // is, so they carry no payload.
            SubscriptionAction.OnPaymentMethodClicked -> sendPeriodEffect()
            is SubscriptionAction.OnRenewClicked -> renewSubscription()
            is SubscriptionAction.OnRenewBottomButtonClicked -> onRenewTap()
            is SubscriptionAction.OnCancelSubscriptionClicked -> onCancelSubscriptionTap()
            SubscriptionAction.OnBackClicked -> sendPrimaryEffect()
            is SubscriptionAction.OnOpenSubscriptionRulesClicked -> openDocumentView()
            is SubscriptionAction.OnChangePeriodClicked -> changeSubscriptionPeriod()
            is SubscriptionAction.OnDialogAccepted -> resetState()
            is SubscriptionAction.OnOpenReceiptsClicked -> sendSubscriptionEffect()
            is SubscriptionAction.OnPeriodClicked -> selectPeriod(event.period)
            is SubscriptionAction.OnFetchDefaultCard -> loadCard(event.forceUpdate)
        }
    }

    private fun onCancelSubscriptionTap() {
        // If no subscription view has loaded yet, the tap does nothing: no navigation and no
        // analytics event.
        val subscriptionId = mutableState.value.subscriptionView?.id ?: return
        viewModelScope.launch {
            // The navigation effect is emitted first, and then the tap event is logged in the same
            // coroutine.
            emitSideEffect(SubscriptionEffect.OpenCancellationScreen(subscriptionId))
            analyticsInteractor.logEvent(
                event = "subs_cancel_tap",
                parameters = mapOf("AB_Variant" to 1),
            )
        }
    }

    private fun changeSubscriptionPeriod() {
        viewModelScope.launch {
            updateState { it.copy(isLoading = true) }
            val currentState = mutableState.value
            // The id sent here is the BOOST tier id stored by handleSubscription, not the
            // subscription view id. The duration is null when no period is selected.
            when (
                val result = subscriptionInteractor.changeSubscriptionPeriod(
                    currentState.subscriptionId,
                    currentState.selectedPeriod?.durationPeriod,
                )
            ) {
                is Result2.Success -> {
                    // On success the confirmation dialog appears after the delay. OnDialogAccepted
                    // later hides it through resetState.
                    delay(LOADING_DELAY)
                    updateState { it.copy(showDialog = true) }
                }
                is Result2.Error -> {
                    // An error without a message clears loading but shows no toast.
                    val message = result.message
                    delay(LOADING_DELAY)
                    updateState { it.copy(isLoading = false) }
                    message?.let { emitSideEffect(SubscriptionEffect.ShowErrorToast(it)) }
                }
            }
        }
    }

    private fun sendPrimaryEffect() {
        viewModelScope.launch {
            emitSideEffect(SubscriptionEffect.CloseScreenClicked)
        }
    }

    private fun resetState() {
        viewModelScope.launch {
            updateState { it.copy(showDialog = false) }
        }
    }

    /**
     * forceUpdate is passed straight to the card interactor, and whatever it returns replaces
     * defaultCard.
     */
    private fun loadCard(forceUpdate: Boolean) {
        viewModelScope.launch {
            val data = cardInteractor.getDefaultCard(forceUpdate)
            updateState { it.copy(defaultCard = data) }
        }
    }

    private fun observeSubscriptions() {
        viewModelScope.launch {
            // distinctUntilChanged drops repeated equal active values. transformLatest cancels the
            // details flow for the previous subscription whenever the active one changes. A null
            // active subscription is requested with an empty id.
            subscriptionInteractor.getActiveSubscription()
                .distinctUntilChanged()
                .transformLatest { active ->
                    emitAll(
                        subscriptionInteractor.getSubscriptionDetails(
                            subscriptionId = active?.id.orEmpty(),
                        ),
                    )
                }
                .collect { handleSubscription(it) }
        }
    }

    private suspend fun handleSubscription(subscription: UserSubscriptionsResponse.Subscription?) {
        // Null details are skipped, so the earlier state, including isLoading, stays as it is.
        if (subscription == null) return

        updateState { it.copy(isLoading = true) }

        val config = flagrConfigRepository.getFlagrConfig(LinksConfig::class.java)

        val view = obdaTiaMapper.toSubscriptionView(subscription)

        val subscriptionFilter = getAvailableSubscriptions(application.applicationContext)

        // Only the BOOST tier is used. If it is missing, periods is empty, paidPeriod is null and
        // subscriptionId becomes an empty string.
        val filter = subscriptionFilter.firstOrNull { it.type == SubscriptionTier.BOOST }
        val periods = filter?.pricePeriods?.map {
            availableSubscriptionsMapper.mapPricePeriod(it, application.applicationContext)
        }.orEmpty()
        val paidPeriod = filter?.paidDurationPeriod
        // The paid period is preferred. For example, if the paid duration is one month and the
        // list has one and twelve months, the one-month entry is selected and isPaidSelected is
        // true. If the paid duration is not in the list, selectDefaultPeriod picks the entry.
        val selected = periods.firstOrNull { it.durationPeriod == paidPeriod }
            ?: subscriptionInteractor.selectDefaultPeriod(periods)
        // When both the selection and paidPeriod are null, the two sides are equal, so this is
        // true.
        val isPaidSelected = selected?.durationPeriod == paidPeriod

        updateState {
            it.copy(
                subscriptionId = filter?.id.orEmpty(),
                subscriptionView = view,
                periods = periods,
                selectedPeriod = selected,
                paidPeriod = paidPeriod,
                paidPeriodPrice = periods.firstOrNull { period ->
                    period.durationPeriod == paidPeriod
                }?.price.orEmpty(),
                isPaidPeriodSelected = isPaidSelected,
                boostRulesUrl = config.boostRulesUrl.orEmpty(),
            )
        }

        // Every emission that gets this far keeps the loading state for at least LOADING_DELAY.
        delay(LOADING_DELAY)
        updateState { it.copy(isLoading = false) }
    }

    /**
     * Any non-success result becomes an empty list, so a failed request shows up as a missing
     * BOOST tier rather than as an error. The parameter named application is a plain Context.
     */
    private suspend fun getAvailableSubscriptions(application: Context) =
        availableSubscriptionsMapper.mapAvailableSubscriptions(
            subscriptions = when (val result = subscriptionInteractor.getAvailableSubscriptions(forceUpdate = false)) {
                is Result2.Success -> result.data
                else -> emptyList()
            },
            context = application,
        )

    private fun sendPeriodEffect() {
        viewModelScope.launch { emitSideEffect(SubscriptionEffect.ShowCardSelectSheet) }
    }

    private fun sendSubscriptionEffect() {
        // No receipt screen is opened until the subscription view has an id.
        mutableState.value.subscriptionView?.id?.let {
            viewModelScope.launch {
                emitSideEffect(SubscriptionEffect.ShowReceiptScreen(it))
            }
        }
    }

    private fun openDocumentView() {
        viewModelScope.launch {
            viewModelScope.launch {
                // The stored rules path is appended to a fixed viewer prefix. Before
                // handleSubscription runs, boostRulesUrl is empty and the link is the prefix
                // alone.
                val link = APP_WEB_PAGE_GOOGLE_APPS + mutableState.value.boostRulesUrl
                emitSideEffect(SubscriptionEffect.ShowWebView(link))
            }
        }
    }

    private fun selectPeriod(selectedPeriod: SubscriptionPeriodView) {
        viewModelScope.launch {
            // The check compares against the paidPeriod stored by handleSubscription, which is
            // null before loading.
            val isPaid = selectedPeriod.durationPeriod == mutableState.value.paidPeriod
            updateState {
                it.copy(
                    selectedPeriod = selectedPeriod,
                    isPaidPeriodSelected = isPaid,
                )
            }
        }
    }

    private fun onRenewTap() {
        // The analytics event runs in its own coroutine, and renewSubscription then launches
        // separately.
        viewModelScope.launch { analyticsInteractor.logEvent("subs_renew_tap") }
        renewSubscription()
    }

    private fun renewSubscription() {
        viewModelScope.launch {
            updateState { it.copy(isLoading = true) }
            // Renewal uses the subscription view id and falls back to an empty id if nothing has
            // loaded.
            val subscriptionId = mutableState.value.subscriptionView?.id.orEmpty()
            when (val result = subscriptionInteractor.renewSubscription(subscriptionId)) {
                is Result2.Success -> {
                    delay(LOADING_DELAY)
                    updateState { it.copy(isLoading = false) }
                }

                is Result2.Error -> handleError(result)
            }
        }
    }

    private fun sendRenewEffect() {
        viewModelScope.launch {
            // The view is tracked with an empty id if no subscription has loaded yet.
            val subscriptionId = mutableState.value.subscriptionView?.id.orEmpty()
            analyticsInteractor.trackSubscriptionManageView(subscriptionId)
        }
    }

    private suspend fun handleError(errorResult: Result2.Error) {
        // A DNS failure gets the connection toast. Any other error shows a toast only when it has
        // a message.
        when (errorResult.throwable) {
            is UnknownHostException -> emitSideEffect(SubscriptionEffect.ShowConnectionErrorToast)
            else -> errorResult.message?.let {
                emitSideEffect(SubscriptionEffect.ShowErrorToast(it))
            }
        }
        // The loading state is cleared only after the delay, whatever kind of error occurred.
        delay(LOADING_DELAY)
        updateState { clearError(it) }
    }

    private fun clearError(
        state: ObdaTiaManagementState,
    ): ObdaTiaManagementState {
        return state.copy(
            isLoading = false,
        )
    }

    private companion object {
        /**
         * The delay is in milliseconds and is shared by every loading transition.
         */
        private const val LOADING_DELAY = 800L
        private const val APP_WEB_PAGE_GOOGLE_APPS = "https://docs.google.com/gview?embedded=true&url="
    }
}
