/*
 * A view model for a subscription period selection sheet that turns SelectPeriodEvent values into
 * BrabeRoSelectPeriodState updates and one-shot SelectPeriodAction side effects. OnInitObservers
 * starts collecting the cached subscription list through PeriodsCollector, which maps the list,
 * picks the MTS_PRIME entry, builds its period views and chooses a default selection. OnFetchData
 * separately fills in the default card and the two legal links, so the sheet needs both events
 * before it is complete. Each handler launches its own coroutine in viewModelScope on the injected
 * dispatcher and reads state.value when that coroutine runs, not when the event arrives.
 */
package ru.altavan.feature_subscription.mts_premium.impl.select_period.presentation

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import app.pricing.SubscriptionMapper
import app.pricing.SubscriptionRepository2
import app.result2.Result2
import app.subscription4.SubscriptionTier
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import analytics.AnalyticsLogger
import kotlinx.coroutines.flow.FlowCollector
import ru.altavan.base_cards.CardInteractor
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_subscriptions.api.entity.AvailableSubscriptionsView
import ru.altavan.base_subscriptions.api.entity.BrabeRoSelectPeriodSheetEntryPoint
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.LinksConfig
import ru.altavan.data_subscription.api.entity.SubscriptionRepository
import ru.altavan.data_subscription.api.entity.response.AvailableSubscriptionsResponse
import selectperiod.BrabeRoSelectPeriodState

/**
 * selectedPeriodDuration is only the second fallback when choosing the default period,
 * promotionLandingEntryPoint is forwarded unchanged to the purchase screen, and
 * selectPeriodSheetEntryPoint is copied into state by loadScreenData.
 */
internal class SelectPeriodViewModel(
    private val application: Application,
    private val promotionLandingEntryPoint: SubscriptionPromoLandingEntryPoint?,
    private val selectPeriodSheetEntryPoint: BrabeRoSelectPeriodSheetEntryPoint,
    private val selectedPeriodDuration: DurationPeriod?,
    private val subscriptionRepository: SubscriptionRepository,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val cardInteractor: CardInteractor,
    private val availableSubscriptionsMapper: SubscriptionMapper,
    private val analyticsLogger: AnalyticsLogger,
    private val dispatcher: CoroutineDispatcher,
) : BaseViewModel<BrabeRoSelectPeriodState, SelectPeriodAction, SelectPeriodEvent>(
    initialState = BrabeRoSelectPeriodState()
) {

    /**
     * Events map one to one onto handlers, apart from Buy, which is handled inline; OnBackClicked
     * and OnDismissDialogClick both end in the same OnBackClicked action.
     */
    override fun onEvent(event: SelectPeriodEvent) {
        when (event) {
            is SelectPeriodEvent.OnInitObservers -> observeData()
            is SelectPeriodEvent.OnFetchData -> loadScreenData()
            is SelectPeriodEvent.OnBackClicked -> onDismiss()
            is SelectPeriodEvent.OnBuyClicked -> {
                viewModelScope.launch(dispatcher) {
                    // With no card the purchase is redirected to card selection, and the buy
                    // analytics event is not logged on that path.
                    if (state.value.defaultCard is CardViewData.NoCardViewData) {
                        emitSideEffect(SelectPeriodAction.OpenCardSelectSheet)
                    } else {
                        analyticsLogger.logEvent("subs_period_selection_screen_view_tap_buy")
                        // periodType is null when nothing has been selected yet, for example
                        // before PeriodsCollector has emitted.
                        emitSideEffect(
                            SelectPeriodAction.OpenSubscriptionProcessScreen(
                                entryPoint = promotionLandingEntryPoint,
                                periodType = state.value.selectedPeriod?.durationPeriod
                            )
                        )
                    }
                }
            }

            is SelectPeriodEvent.OnCardClicked -> onCardSelectionRequested()
            is SelectPeriodEvent.OnCardChanged -> updateCardData(event.cardView)
            is SelectPeriodEvent.OnPeriodSelected -> selectPeriod(event.selectedPeriodView)
            is SelectPeriodEvent.OnLegalUrlClicked -> openDocument(event.tag)
            is SelectPeriodEvent.OnChangePeriodClicked -> changeSubscriptionPeriod()
            is SelectPeriodEvent.OnDismissDialogClick -> onCloseRequested()
        }
    }

    private fun observeData() {
        observeAvailableSubscriptions()
    }

    private fun observeAvailableSubscriptions() {
        viewModelScope.launch(dispatcher) {
            // collect suspends for as long as the cached flow lives, and each emission goes to
            // PeriodsCollector; sending OnInitObservers twice starts a second, independent
            // collector.
            subscriptionInteractor.getAvailableSubscriptionsCached().collect(PeriodsCollector())
        }
    }

    private fun updateCardData(cardViewData: CardViewData) {
        viewModelScope.launch(dispatcher) {
            // The whole card is replaced, so a card chosen in the card sheet overrides the one
            // loaded by loadScreenData.
            updateState {
                copy(defaultCard = cardViewData)
            }
        }
    }

    private fun onCardSelectionRequested() {
        viewModelScope.launch(dispatcher) {
            emitSideEffect(SelectPeriodAction.OpenCardSelectSheet)
        }
    }

    private fun changeSubscriptionPeriod() {
        viewModelScope.launch(dispatcher) {
            // A single snapshot is used for the request, so a period picked while the call is in
            // flight does not change what is sent.
            val state = state.value
            when (
                val result =
                    subscriptionRepository.changeSubscriptionPeriod(
                        subscriptionId = state.subscriptionId,
                        period = state.selectedPeriod?.durationPeriod
                    )
            ) {
                is Result2.Error -> {
                    // An error without a message emits nothing, and the state is left untouched.
                    result.message?.let {
                        emitSideEffect(SelectPeriodAction.ShowErrorToast(it))
                    }
                }

                is Result2.Success -> {
                    // The refresh runs before the read so that getAvailableSubscriptions reflects
                    // the changed period; a non-Success read becomes null, then an empty list,
                    // then no matching tier.
                    subscriptionInteractor.refreshSubscriptions()

                    val subscriptions = (subscriptionInteractor.getAvailableSubscriptions() as? Result2.Success)?.data

                    val availablePricePeriods = availableSubscriptionsMapper.mapAvailableSubscriptions(
                        subscriptions.orEmpty(),
                        application.applicationContext
                    )
                        .find { it.type == SubscriptionTier.MTS_PRIME }
                    // When no MTS_PRIME entry is found, for example after a failed read, the
                    // action still fires, but with an empty id.
                    emitSideEffect(SelectPeriodAction.OnPeriodChanged(availablePricePeriods?.paidSubscriptionId.orEmpty()))
                    // The dialog flag is set only on the success path, after the action has been
                    // emitted.
                    updateState { copy(showDialog = true) }
                }
            }
        }
    }

    private fun onCloseRequested() {
        viewModelScope.launch(dispatcher) {
            emitSideEffect(SelectPeriodAction.OnBackClicked)
        }
    }

    private fun loadScreenData() {
        viewModelScope.launch(dispatcher) {
            // Null links from the config become empty strings, so openDocument can still build a
            // URL from an empty link.
            val config = flagrConfigRepository.getFlagrConfig(LinksConfig::class.java)
            val cardViewData = cardInteractor.getDefaultCard(false)

            updateState {
                copy(
                    defaultCard = cardViewData,
                    brabeRoLegalLink = config.mtsPrimeRulesUrl.orEmpty(),
                    mtsCashbackLegalLink = config.mtsPrimeCashbackUrl.orEmpty(),
                    selectPeriodSheetEntryPoint = selectPeriodSheetEntryPoint
                )
            }

            // The view event is logged only after the card and links have been written to state.
            analyticsLogger.logEvent("subs_period_selection_screen_view")
        }
    }

    private fun openDocument(tag: String) {
        viewModelScope.launch(dispatcher) {
            // Any tag other than the two literals is ignored without a side effect.
            when (tag) {
                "brabeRoTag" -> {
                    // The stored link is inserted as it stands as the url query value of a
                    // document viewer address, and is not opened directly.
                    val url = "https://docs.google.com/gview?embedded=true&url=${state.value.brabeRoLegalLink}"
                    emitSideEffect(SelectPeriodAction.OpenWebView(url = url))
                }

                "mtsCashbackTag" -> {
                    // Unlike the other tag, this link is opened directly without wrapping.
                    emitSideEffect(SelectPeriodAction.OpenWebView(state.value.mtsCashbackLegalLink))
                }
            }
        }
    }

    private fun selectPeriod(selectedPeriodView: SubscriptionPeriodView) {
        viewModelScope.launch(dispatcher) {
            // paidPeriod comes from the last collector emission, so before the first emission the
            // comparison uses the initial state's value.
            val isPaid = selectedPeriodView.durationPeriod == state.value.paidPeriod
            // The click action is emitted before the state update, so a consumer reading state at
            // that moment still sees the previous selection.
            emitSideEffect(
                SelectPeriodAction.OnPeriodClicked(selectedPeriodView)
            )
            updateState {
                copy(
                    selectedPeriod = selectedPeriodView,
                    isPaidPeriodSelected = isPaid
                )
            }
        }
    }

    private fun onDismiss() {
        viewModelScope.launch(dispatcher) {
            emitSideEffect(SelectPeriodAction.OnBackClicked)
        }
    }

    /**
     * Inner class so that it can reach the mapper, the context, selectedPeriodDuration and
     * updateState; a null emission is skipped and leaves the state unchanged.
     */
    inner class PeriodsCollector : FlowCollector<List<AvailableSubscriptionsResponse.Subscription>?> {
        override suspend fun emit(value: List<AvailableSubscriptionsResponse.Subscription>?) {
            value?.let { res ->
                val subscriptions = availableSubscriptionsMapper.mapAvailableSubscriptions(
                    res,
                    application.applicationContext
                )
                val subscription = subscriptions.find { it.type == SubscriptionTier.MTS_PRIME }
                // If no MTS_PRIME entry exists, periods is empty and every find below yields null,
                // leaving the choice to selectDefaultPeriod with an empty list.
                val periods = subscription?.pricePeriods?.map {
                    availableSubscriptionsMapper.mapPricePeriod(
                        it,
                        application.applicationContext
                    )
                }.orEmpty()
                // Prefer the paid period, then the preselected one, then the interactor's default
                val defaultPeriod = periods.find { it.durationPeriod == subscription?.paidDurationPeriod }
                    ?: periods.find { it.durationPeriod == selectedPeriodDuration }
                    ?: subscriptionInteractor.selectDefaultPeriod(periods)
                // Example: if the periods are one, three and twelve months, paidDurationPeriod is
                // null and selectedPeriodDuration is three months, then the three-month view is
                // selected and isPaidPeriodSelected is false.
                updateState { buildSelectedState(subscription, periods, defaultPeriod) }
            }
        }
    }

    /**
     * isPaidPeriodSelected is true only when a default exists and its duration equals the paid
     * one, so a default taken from selectedPeriodDuration or selectDefaultPeriod counts as paid
     * only when it matches that duration.
     */
    private fun BrabeRoSelectPeriodState.buildSelectedState(
        subscription: AvailableSubscriptionsView?,
        periods: List<SubscriptionPeriodView>,
        defaultPeriod: SubscriptionPeriodView?
    ) = copy(
        subscriptionId = subscription?.id.orEmpty(),
        periods = periods,
        selectedPeriod = defaultPeriod,
        paidPeriod = subscription?.paidDurationPeriod,
        isPaidPeriodSelected = defaultPeriod != null &&
            defaultPeriod.durationPeriod == subscription?.paidDurationPeriod,
    )

    companion object
}
