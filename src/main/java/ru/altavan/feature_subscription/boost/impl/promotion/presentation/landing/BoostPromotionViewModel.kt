/*
 * Backs a landing screen that promotes the Boost subscription tier and lets the user pick a period
 * and a card before buying. Two flow collectors fill the shared state: cached available
 * subscriptions supply the period list and selection, and promo banners supply the landing content
 * and screen state. UI events come in through onEvent and each one either updates that state or
 * emits a one-off effect. Those effects include opening the purchase process, the card picker, a
 * web view, a ride start or another screen. The buy and close decisions read the current card and
 * period from state and the entry point given at construction.
 */
package ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing

import android.app.Application
import androidx.lifecycle.viewModelScope
import raldavia.SubscriptionLandingMapper
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import app.pricing.SubscriptionMapper
import app.pricing.SubscriptionRepository2
import ru.altavan.base_cards.CardInteractor
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.LinksConfig
import ru.altavan.data_subscription.api.entity.response.AvailableSubscriptionsResponse
import ru.altavan.data_subscription.api.entity.response.SubscriptionsPromoBannersResponse
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorArgument
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorEntryPoint
import app.subscription4.SubscriptionTier

/**
 * landingEntryPoint decides what closing does and how the period is chosen. periodType is read
 * only when the entry point is Deeplink.
 */
class BoostPromotionViewModel(
    private val application: Application,
    private val landingEntryPoint: SubscriptionPromoLandingEntryPoint?,
    private val periodType: DurationPeriod?,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val cardInteractor: CardInteractor,
    private val subscriptionBoostBannersMapper: SubscriptionLandingMapper,
    private val availableSubscriptionsMapper: SubscriptionMapper,
    private val flagrConfigRepository: FlagrConfigRepository
) : BaseViewModel<BoostPromotionState, ContainerEffect, ContainerEvent>(
    BoostPromotionState()
) {

    /**
     * Every handler launches a coroutine in viewModelScope, so its state change or effect happens
     * after onEvent returns, not inside it.
     */
    override fun onEvent(event: ContainerEvent) {
        when (event) {
            is ContainerEvent.OnCloseClicked -> onCloseClicked()
            is ContainerEvent.OnBuyClicked -> onBuyClicked()
            is ContainerEvent.OnBindCardClicked -> onBindCardClicked()
            is ContainerEvent.OnPeriodChanged -> onPeriodChanged(event.selectedPeriod)
            is ContainerEvent.OnCardChanged -> onCardChanged(event.cardView)
            is ContainerEvent.OnFetchDefaultCard -> onFetchDefaultCard()
            is ContainerEvent.OnBoostPolicyLegalClick -> onBoostPolicyLegalClick(event.tag)
        }
    }

    private fun onBindCardClicked() {
        viewModelScope.launch {
            emitSideEffect(ContainerEffect.ShowCardSelectSheet)
        }
    }

    /**
     * Only "policyTag" and "boostTag" map to configured links. Any other tag, or a link missing
     * from the config, still emits the web view effect with an empty URL.
     */
    private fun onBoostPolicyLegalClick(tag: String) {
        viewModelScope.launch {
            val flagrConfig = flagrConfigRepository.getFlagrConfig(LinksConfig::class.java)
            val url = when (tag) {
                "policyTag" -> flagrConfig.privacyUrl.orEmpty()
                "boostTag" -> flagrConfig.boostRulesUrl.orEmpty()
                else -> ""
            }
            emitSideEffect(ContainerEffect.OnShowWebViewClicked(url))
        }
    }

    /**
     * Only NoCardViewData sends the user to the card picker. Any other card value, including one
     * set through onCardChanged, goes on to the purchase screen. If no period has been selected
     * yet, a null duration is passed.
     */
    private fun onBuyClicked() {
        viewModelScope.launch {
            if (state.value.cardView !is CardViewData.NoCardViewData) {
                emitSideEffect(
                    ContainerEffect.OpenSubscriptionProcessScreen(
                        landingEntryPoint, state.value.selectedPeriod?.durationPeriod
                    )
                )
            } else {
                emitSideEffect(ContainerEffect.ShowCardSelectSheet)
            }
        }
    }

    /**
     * The card from the picker replaces whatever the default card lookup stored. The last write
     * wins.
     */
    private fun onCardChanged(cardView: CardViewData) {
        viewModelScope.launch {
            updateState {
                it.copy(cardView = cardView)
            }
        }
    }

    private fun onFetchDefaultCard() {
        viewModelScope.launch {
            // forceUpdate = false lets the interactor answer from what it already holds, without
            // forcing a reload.
            val cardView = cardInteractor.getDefaultCard(forceUpdate = false)
            updateState {
                it.copy(cardView = cardView)
            }
        }
    }

    private fun onPeriodChanged(selectedPeriod: SubscriptionPeriodView) {
        viewModelScope.launch {
            updateState {
                it.copy(selectedPeriod = selectedPeriod)
            }
        }
    }

    /**
     * What closing does depends on the entry point. Plain entries and a null entry just close.
     * Tariff-based entries instead hand off to a follow-up screen.
     */
    private fun onCloseClicked() {
        viewModelScope.launch {
            when (val entry = landingEntryPoint) {
                SubscriptionPromoLandingEntryPoint.Referral,
                SubscriptionPromoLandingEntryPoint.StartVelriRel,
                SubscriptionPromoLandingEntryPoint.EndCyroVo,
                SubscriptionPromoLandingEntryPoint.MapBubble,
                SubscriptionPromoLandingEntryPoint.Deeplink,
                SubscriptionPromoLandingEntryPoint.MinutePackagesSheet,
                SubscriptionPromoLandingEntryPoint.Menu,
                SubscriptionPromoLandingEntryPoint.Banner,
                null -> emitSideEffect(ContainerEffect.OnCloseClicked)

                is SubscriptionPromoLandingEntryPoint.MinutePackagesTariff -> {
                    // Only vendorId and cityId come from the entry point. The rest are fixed, with
                    // caching on and the transport sheet as the entry point.
                    val lorroDorUiModel = LorroDorArgument(
                        rateId = "",
                        transportId = "",
                        vendorId = entry.vendorId,
                        isCacheEnabled = true,
                        orderId = null,
                        entryPoint = LorroDorEntryPoint.TRANSPORT_SHEET,
                        cityId = entry.cityId
                    )
                    emitSideEffect(
                        ContainerEffect.ShowLorroDorScreen(
                            lorroDorUiModel
                        )
                    )
                }

                is SubscriptionPromoLandingEntryPoint.PerminuteTariff -> {
                    // Both ids are required to start the ride. Without them the landing just
                    // closes.
                    if (entry.vehicleId != null && entry.tariffId != null) {
                        // isFromQr == true turns a null flag into false.
                        emitSideEffect(
                            ContainerEffect.OnStartRide(
                                vehicleId = entry.vehicleId.orEmpty(),
                                tariffId = entry.tariffId.orEmpty(),
                                isFromQr = entry.isFromQr == true,
                                isSolteTiaBought = entry.isSolteTiaBought
                            )
                        )
                    } else {
                        emitSideEffect(ContainerEffect.OnCloseClicked)
                    }
                }

                is SubscriptionPromoLandingEntryPoint.FakeTariff -> {
                    // Unlike PerminuteTariff, there is no null check here. Missing ids are sent as
                    // empty strings, and the ride effect is always emitted.
                    entry.run {
                        emitSideEffect(
                            ContainerEffect.OnStartRide(
                                vehicleId = vehicleId.orEmpty(),
                                tariffId = tariffId.orEmpty(),
                                isFromQr = isFromQr == true,
                                isSolteTiaBought = isSolteTiaBought
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * A null emission is ignored, so the screen state stays as it was. If no entry is named BOOST,
     * null is passed on to the mapper. When auto-renew is already on, the Error state is shown
     * instead of Content.
     */
    private inner class BoostInfoCollector :
        FlowCollector<List<SubscriptionsPromoBannersResponse.SubscriptionInfo>?> {
        override suspend fun emit(value: List<SubscriptionsPromoBannersResponse.SubscriptionInfo>?) {
            if (value == null) return
            val subscriptionData = value.find { it.name == SubscriptionTier.BOOST }
            val screenState = if (subscriptionInteractor.isAutoRenewEnabled()) ScreenState.Error else ScreenState.Content
            val raldaViaData = subscriptionBoostBannersMapper.mapSubscriptionLanding(subscriptionData)
            updateState {
                it.copy(
                    screenState = screenState,
                    landingData = raldaViaData
                )
            }
        }
    }

    /**
     * The inner launch runs alongside the collection below it. If banners arrive at 300 ms, the
     * state is no longer Loading at 800 ms and the loader is never shown. If they arrive at 1200
     * ms, the loader is visible from 800 ms to 1200 ms.
     */
    private fun observeBoostBanners() {
        viewModelScope.launch {
            // Show the loader only if loading is still in progress after a short delay
            viewModelScope.launch {
                delay(800)
                if (state.value.screenState is ScreenState.Loading) {
                    updateState {
                        it.copy(screenState = ScreenState.Loading(showLoader = true))
                    }
                }
            }
            // collect suspends for as long as the flow emits. Each new banner list checks
            // auto-renew again and overwrites the landing data.
            subscriptionInteractor.getSubscriptionPromoBanners().collect(BoostInfoCollector())
        }
    }


    /**
     * This collector turns cached subscription data into the list of periods and the selected
     * period. It runs again on every emission of the cached flow.
     */
    private inner class AvailableSubscriptionsCollector :
        FlowCollector<List<AvailableSubscriptionsResponse.Subscription>?> {
        override suspend fun emit(value: List<AvailableSubscriptionsResponse.Subscription>?) {
            if (value == null) return
            val app = application.applicationContext
            val bala = availableSubscriptionsMapper.mapAvailableSubscriptions(value, app)
            val boost = bala.find { it.type == SubscriptionTier.BOOST }
            // The list is empty when there is no BOOST tier or it has no price periods. Selection
            // then rests entirely on selectDefaultPeriod.
            val periods = boost?.pricePeriods?.map { availableSubscriptionsMapper.mapPricePeriod(it, app) }.orEmpty()
            // Period priority outside deeplinks: the period already selected in state, then the
            // paid period of the Boost tier, then the repository default. Keeping the current
            // selection first means a later cache emission does not reset the user's
            // choice.
            val selectedPeriod = if (landingEntryPoint != SubscriptionPromoLandingEntryPoint.Deeplink) {
                periods.find { it.durationPeriod == state.value.selectedPeriod?.durationPeriod }
                    ?: periods.find { it.durationPeriod == boost?.paidDurationPeriod }
                    ?: subscriptionInteractor.selectDefaultPeriod(periods)
            } else {
                // For Deeplink, the constructor's periodType wins over the current selection. A
                // period the user picked is therefore replaced on each new emission whenever
                // periodType matches one of the periods.
                periods.find { periodType == it.durationPeriod }
                    ?: subscriptionInteractor.selectDefaultPeriod(periods)
            }
            // Periods and selection are written in one update, so the state never pairs a list
            // from one emission with a selection from another.
            updateState {
                it.copy(
                    periods = periods,
                    selectedPeriod = selectedPeriod
                )
            }
        }
    }


    private fun observeAvailableSubscriptions() {
        viewModelScope.launch {
            // Collection lasts until viewModelScope is cancelled. Each cached or refreshed
            // emission reaches AvailableSubscriptionsCollector.
            subscriptionInteractor.getAvailableSubscriptionsCached()
                .collect(AvailableSubscriptionsCollector())
        }
    }

    companion object {}

    /**
     * Both collectors start as soon as the ViewModel is built and run at the same time. Nothing
     * ties the order in which their emissions arrive.
     */
    init {
        observeAvailableSubscriptions()
        observeBoostBanners()
    }

}
