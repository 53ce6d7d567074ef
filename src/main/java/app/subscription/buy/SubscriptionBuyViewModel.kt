/*
 * Drives a subscription purchase bottom sheet by turning UI events into state updates and one-shot
 * side effects. handleEvent routes each CardEvent to a private handler, and nearly every handler
 * does its work in a coroutine on viewModelScope. The state is filled from two sources.
 * loadLinksAndCards supplies links, the default card and the locale.
 * AvailableSubscriptionsCollector turns each emission of the cached subscriptions flow into the
 * periods of the subscription named by argument.subscriptionId. The buy, period-change and card
 * handlers read what those two paths have stored.
 */
package app.subscription.buy

import android.app.Application
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import app.pricing.SubscriptionRepository2
import app.pricing.SubscriptionMapper
import app.result2.Result2
import ru.altavan.base_cards.CardInteractor
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_subscriptions.api.entity.AvailableSubscriptionsView
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.LinksConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.data_subscription.api.entity.SubscriptionRepository
import ru.altavan.data_subscription.api.entity.response.AvailableSubscriptionsResponse
import ru.altavan.feature_subscription.api.entity.SubscriptionBuyBottomSheetArgument
import core.subscription.UserPreferences

class SubscriptionBuyViewModel(
    private val argument: SubscriptionBuyBottomSheetArgument,
    private val application: Application,
    private val encryptedSettingsRepository: UserPreferences,
    private val subscriptionRepository: SubscriptionRepository,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val logger: Logger,
    private val cardInteractor: CardInteractor,
    private val availableSubscriptionsMapper: SubscriptionMapper,
) : BaseViewModel<SubscriptionBuySheetState, SubscriptionBuyAction, CardEvent>(
    initialState = SubscriptionBuySheetState(),
) {

    /**
     * handleEvent itself only dispatches. The handlers launch coroutines, so it returns before
     * their state updates or side effects happen.
     */
    override fun handleEvent(event: CardEvent) {
        when (event) {
            is CardEvent.OnCardChange -> selectCard(cardView = event.cardView)
            CardEvent.OnChangePeriodClick -> changePeriod()
            CardEvent.OnDismissDialogClick -> onPaymentFinished()
            CardEvent.OnFetchData -> loadLinksAndCards()
            is CardEvent.OnMtsDetailsClick -> dispatchTextEvent(url = event.detailsLink)
            is CardEvent.OnMtsPolicyClick -> onSecondaryTextAction(url = event.policyLink)
            is CardEvent.OnOpenManagementClick -> onThirdTextAction(id = event.paidSubscriptionId)
            is CardEvent.OnPeriodSelect -> onPeriodSelected(period = event.selectedPeriodView)
            CardEvent.OnBuyClick -> onBuyClicked()
            CardEvent.OnCardClick -> onCardsClicked()
            // Each OnInitObservers event launches its own collection of the cached flow, which
            // runs until the flow completes or viewModelScope is cancelled.
            CardEvent.OnInitObservers -> observeAvailableSubscriptions()
            CardEvent.OnCloseClicked -> onDismissRequested()
        }
    }

    private fun observeAvailableSubscriptions() {
        viewModelScope.launch {
            subscriptionInteractor.getAvailableSubscriptionsCached()
                .collect(AvailableSubscriptionsCollector())
        }
    }

    /**
     * Receives every emission of the cached subscriptions flow and rebuilds the period part of the
     * sheet state from it.
     */
    private inner class AvailableSubscriptionsCollector : FlowCollector<List<AvailableSubscriptionsResponse.Subscription>?> {
        override suspend fun emit(value: List<AvailableSubscriptionsResponse.Subscription>?) {
            // A null emission is skipped, so the periods and selection from the previous emission
            // stay in state.
            value?.let { handleSubscriptions(it) }
        }

        private suspend fun handleSubscriptions(value: List<AvailableSubscriptionsResponse.Subscription>) {
            val subscriptions = availableSubscriptionsMapper.mapAvailableSubscriptions(subscriptions = value, context = application.applicationContext)
            // If no mapped subscription has the argument's id, currentSubscription is null.
            // Periods then become empty, selectedPeriod becomes null, and the paid fields are
            // cleared.
            val currentSubscription = subscriptions.firstOrNull { it.id == argument.subscriptionId }
            val periods = currentSubscription?.pricePeriods?.map { 
                availableSubscriptionsMapper.mapPricePeriod(pricePeriod = it, context = application.applicationContext) 
            } ?: emptyList()
            // Prefers the period whose duration equals the paid one and otherwise takes the first.
            // With periods [1 month, 12 months] and 12 months paid, 12 months is selected. With
            // nothing paid, only a period whose durationPeriod is also null would match, else 1
            // month is chosen.
            val selectedPeriod = periods.find { it.durationPeriod == currentSubscription?.paidDurationPeriod } ?: periods.firstOrNull()

            // Runs on every emission, so selectedPeriod is reset here even if the user picked
            // another period through onPeriodSelected.
            updateState { state ->
                buildSubscriptionState(currentSubscription, periods, selectedPeriod, state)
            }
        }

        private fun buildSubscriptionState(
            currentSubscription: AvailableSubscriptionsView?,
            periods: List<SubscriptionPeriodView>,
            selectedPeriod: SubscriptionPeriodView?,
            state: SubscriptionBuySheetState
        ): SubscriptionBuySheetState {
            val paidDurationPeriod = currentSubscription?.paidDurationPeriod
            // The paid flag comes from the sheet argument, while paidSubscriptionId below comes
            // from the mapped subscription data.
            val isSubscriptionPaid = argument.paidSubscriptionId.isNotEmpty()

            return state.copy(
                periods = periods,
                selectedPeriod = selectedPeriod,
                paidDurationPeriod = paidDurationPeriod,
                isSubscriptionPaid = isSubscriptionPaid,
                paidSubscriptionId = currentSubscription?.paidSubscriptionId.orEmpty()
            )
        }
    }

    private fun onBuyClicked() {
        viewModelScope.launch {
            // The state is read once, so the branch and the log line below use the same card and
            // period.
            val state = currentState
            // With no linked card the user is sent to card selection instead of the purchase
            // process screen.
            if (state.defaultCard is CardViewData.NoCardViewData) {
                emitSideEffect(SubscriptionBuyAction.OpenCardSelectSheet)
            } else {
                emitSideEffect(
                    SubscriptionBuyAction.OpenSubscriptionProcessScreen(
                        subscriptionId = argument.subscriptionId,
                        subscriptionType = argument.subscriptionType?.name.orEmpty(),
                        durationPeriod = state.selectedPeriod?.durationPeriod,
                        purchaseScenario = argument.purchaseScenario
                    )
                )
            }
            // The log is sent in both branches, after the side effect. With no period selected,
            // the field text reads "null null".
            logger.createInfoLog("User clicked on the subscription purchase button, the payment or card linking process began")
                .withType("subscription_buy_sheet")
                .withAction("buy_clicked")
                .withField(
                    "period",
                    "${state.selectedPeriod?.durationPeriod?.durationValue} ${state.selectedPeriod?.durationPeriod?.durationType}"
                )
                .send()
        }
    }

    private fun selectCard(cardView: CardViewData) {
        viewModelScope.launch {
            updateState { state ->
                state.copy(defaultCard = cardView)
            }
        }
    }

    private fun onCardsClicked() {
        viewModelScope.launch {
            emitSideEffect(SubscriptionBuyAction.OpenCardSelectSheet)
            logger.createInfoLog("The user selects a card from the linked ones")
                .withType("subscription_buy_sheet")
                .withAction("cards_clicked")
                .send()
        }
    }

    private fun changePeriod() {
        viewModelScope.launch {
            val subscriptionId = argument.subscriptionId
            // A null selection is passed on to changePeriodSubscriptionPeriod as is, with no check
            // here.
            val selectedPeriod = mutableState.value.selectedPeriod?.durationPeriod

            when (
                val result = subscriptionRepository.changeSubscriptionPeriod(subscriptionId, selectedPeriod)
            ) {
                is Result2.Success -> {
                    // Subscriptions are refreshed before the dialog is shown.
                    subscriptionInteractor.refreshSubscriptions()
                    updateState { state -> state.copy(showDialog = true) }
                }
                is Result2.Error -> result.statusCode?.let {
                    emitSideEffect(
                        SubscriptionBuyAction.ErrorToast(
                            message = result.message ?: it.toString(),
                        ),
                    )
                }
            }
        }
    }

    /**
     * Handles dismissal of the dialog opened after a successful period change.
     */
    private fun onPaymentFinished() {
        viewModelScope.launch {
            updateState { state -> state.copy(showDialog = false) }
            // Hides the dialog first, then emits FetchData as a side effect for the view to act
            // on.
            emitSideEffect(SubscriptionBuyAction.FetchData)
        }
    }

    private fun loadLinksAndCards() {
        viewModelScope.launch {
            // A missing links config leaves all three URLs as empty strings instead of null.
            val linksConfig = flagrConfigRepository.getFlagrConfig(LinksConfig::class.java)
            val mtsPrimeUrl = linksConfig?.mtsPrimeUrl.orEmpty()
            val mtsPrimeRulesUrl = linksConfig?.mtsPrimeRulesUrl.orEmpty()
            val mtsPrimeCashbackUrl = linksConfig?.mtsPrimeCashbackUrl.orEmpty()
            val defaultCard = cardInteractor.getDefaultCard(forceUpdate = false)
            val locale = encryptedSettingsRepository.getLocale()
            // One update writes the argument fields, links, locale and default card together.
            // onBuyClicked later checks that default card to decide between card selection and
            // purchase.
            updateState { state ->
                state.copy(
                    subscriptionId = argument.subscriptionId,
                    subscriptionType = argument.subscriptionType,
                    userPhone = locale,
                    mtsDetailsUrl = mtsPrimeUrl,
                    mtsPrimePolicyUrl = mtsPrimeRulesUrl,
                    mtsPrimeCashbackPolicyUrl = mtsPrimeCashbackUrl,
                    defaultCard = defaultCard
                )
            }
        }
    }

    /**
     * The URL comes from the event, not from the URLs stored in state.
     */
    private fun dispatchTextEvent(url: String) {
        viewModelScope.launch {
            emitSideEffect(SubscriptionBuyAction.OpenMtsDetailsLink(url = url))
        }
    }

    private fun onSecondaryTextAction(url: String) {
        viewModelScope.launch {
            emitSideEffect(SubscriptionBuyAction.OpenMtsPolicyLink(url))
        }
    }

    /**
     * The id comes from the event's paidSubscriptionId, not from state.
     */
    private fun onThirdTextAction(id: String) {
        viewModelScope.launch {
            emitSideEffect(SubscriptionBuyAction.OpenManagement(subscriptionId = id))
        }
    }

    /**
     * Only state changes here. changePeriod and onBuyClicked read this selection later, and the
     * next subscriptions emission can overwrite it.
     */
    private fun onPeriodSelected(period: SubscriptionPeriodView) {
        viewModelScope.launch {
            updateState { state ->
                state.copy(
                    selectedPeriod = period
                )
            }
            logger.createInfoLog("The user has selected the period")
                .withType("subscription_buy_sheet")
                .withAction("period_chosen")
                .withField(
                    "period",
                    "${period.durationPeriod?.durationValue} ${period.durationPeriod?.durationType}",
                )
                .send()
        }
    }

    /**
     * Closing is left to the view through the CloseClick side effect, and no state is changed.
     */
    private fun onDismissRequested() {
        viewModelScope.launch {
            emitSideEffect(SubscriptionBuyAction.CloseClick)
        }
    }

    private companion object
}
