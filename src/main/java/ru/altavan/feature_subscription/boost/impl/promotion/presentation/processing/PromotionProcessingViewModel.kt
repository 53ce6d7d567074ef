/*
 * Runs the purchase-processing screen for a subscription promo landing: on request it asks the
 * promo repository whether to buy or renew, calls the subscription repository and records success
 * or failure in the screen state. A later button event turns the result into a navigation side
 * effect chosen by the entry point the screen was opened from. The same entryPoint picks both the
 * purchase scenario sent with a purchase and where the user goes afterwards. The processing event
 * must arrive before any SUCCESS or FAIL state exists; the button event reads only its own flag,
 * not the state.
 */
package ru.altavan.feature_subscription.boost.impl.promotion.presentation.processing

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import app.pricing.SubscriptionAction
import app.pricing.SubscriptionRepository2
import app.pricing.SubscriptionsPromoRepository
import app.result2.Result2
import boost.state.BoostProcessingState
import boost.state.ProcessingStateType
import kotlinx.coroutines.launch
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.data_subscription.api.entity.request.SubscriptionBuyRequestBody
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorArgument
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorEntryPoint

/**
 * Constructor values are fixed for the screen's lifetime; periodType may be null and is passed to
 * the purchase call unchanged.
 */
internal class PromotionProcessingViewModel(
    private val entryPoint: SubscriptionPromoLandingEntryPoint,
    private val periodType: DurationPeriod?,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val promotionInteractor: SubscriptionsPromoRepository,
) : BaseViewModel<BoostProcessingState, ProcessingNavigation, ProcessingEvent>(
    initialState = BoostProcessingState(),
) {

    /**
     * Called from loadPromotion's coroutine, it starts its own coroutine, so the purchase runs
     * independently of the caller.
     */
    private fun buySubscription(subscriptionId: String) {
        viewModelScope.launch {

            val availableSubscriptions = subscriptionInteractor.getAvailableSubscriptions()

            // Only the first subscription and its first price period are consulted; an error
            // result, an empty list or a missing trial entry all give null here.
            val trialPriceInfo = (availableSubscriptions as? Result2.Success)
                ?.data
                ?.firstOrNull()
                ?.pricePeriods
                ?.firstOrNull()
                ?.trialPriceInfo

            // So the trial flag is false whenever trial data could not be read, e.g. when the
            // available-subscriptions request fails.
            val isTrialAvailable = trialPriceInfo?.isTrialAvailable ?: false

            val purchaseScenario = resolvePurchaseScenario()

            // Either result ends in a terminal state: SUCCESS, or FAIL with the error's status
            // code.
            when (
                val subscriptionResult = subscriptionInteractor.buySubscription(
                    subscriptionId,
                    periodType,
                    isTrialAvailable,
                    purchaseScenario,
                )
            ) {
                is Result2.Success -> updateState { it.markSuccess() }
                is Result2.Error -> updateState { subscriptionResult.markFailure(it) }
            }
        }
    }

    /**
     * Maps the landing entry point to the scenario reported with the purchase request.
     */
    private fun resolvePurchaseScenario(): SubscriptionBuyRequestBody.PurchaseScenario {
        // This when is used as an expression with no else branch, so adding an entry point type
        // requires a mapping here before the code compiles.
        return when (entryPoint) {
            is SubscriptionPromoLandingEntryPoint.FakeTariff -> SubscriptionBuyRequestBody.PurchaseScenario.PromoLandingThroughFakeTariff
            is SubscriptionPromoLandingEntryPoint.PerminuteTariff -> SubscriptionBuyRequestBody.PurchaseScenario.PromoLandingThroughPerMinuteTariff
            SubscriptionPromoLandingEntryPoint.MapBubble -> SubscriptionBuyRequestBody.PurchaseScenario.BubbleOnTheMap
            SubscriptionPromoLandingEntryPoint.Menu -> SubscriptionBuyRequestBody.PurchaseScenario.Carousel
            SubscriptionPromoLandingEntryPoint.Deeplink -> SubscriptionBuyRequestBody.PurchaseScenario.Deeplink
            SubscriptionPromoLandingEntryPoint.Banner -> SubscriptionBuyRequestBody.PurchaseScenario.PromoBannerOnTheMap
            SubscriptionPromoLandingEntryPoint.StartVelriRel -> SubscriptionBuyRequestBody.PurchaseScenario.PromoLandingThroughPowerbankFakeTariffSteps
            is SubscriptionPromoLandingEntryPoint.MinutePackagesTariff -> SubscriptionBuyRequestBody.PurchaseScenario.PromoLandingThroughFakeMinutePassTariff
            is SubscriptionPromoLandingEntryPoint.MinutePackagesSheet -> SubscriptionBuyRequestBody.PurchaseScenario.BuyMinutesPackage
            SubscriptionPromoLandingEntryPoint.EndCyroVo -> SubscriptionBuyRequestBody.PurchaseScenario.RentEndBannerPurchaseScenario
            SubscriptionPromoLandingEntryPoint.Referral -> SubscriptionBuyRequestBody.PurchaseScenario.Referral
        }
    }


    private fun handlePurchaseResult(isSuccess: Boolean) {
        viewModelScope.launch {
            // On a failed purchase the user is always sent back, whatever the entry point.
            if (!isSuccess) {
                emitSideEffect(ProcessingNavigation.OnBackPressed)
            } else {
                // e binds entryPoint so the subtype branches below can read that subtype's
                // properties.
                when (val e = entryPoint) {
                    // These entry points carry nothing extra to act on, so the user is simply
                    // returned to where the landing was opened.
                    SubscriptionPromoLandingEntryPoint.MapBubble,
                    SubscriptionPromoLandingEntryPoint.Menu,
                    SubscriptionPromoLandingEntryPoint.Deeplink,
                    SubscriptionPromoLandingEntryPoint.Banner,
                    SubscriptionPromoLandingEntryPoint.EndCyroVo,
                    SubscriptionPromoLandingEntryPoint.Referral,
                    SubscriptionPromoLandingEntryPoint.StartVelriRel,
                    SubscriptionPromoLandingEntryPoint.MinutePackagesSheet -> {
                        emitSideEffect(
                            ProcessingNavigation.OnReturnToEntryPoint(
                                entryPoint = e
                            )
                        )
                    }

                    is SubscriptionPromoLandingEntryPoint.PerminuteTariff -> {
                        // The ride starts only when both vehicle and tariff ids are present;
                        // otherwise no side effect is emitted and the screen stays open. Missing
                        // isFromQr or isFromMelviVan flags are sent as false.
                        if (e.vehicleId != null && e.tariffId != null) {
                            emitSideEffect(
                                ProcessingNavigation.OnStartRide(
                                    vehicleId = e.vehicleId ?: "",
                                    tariffId = e.tariffId ?: "",
                                    isFromQr = e.isFromQr ?: false,
                                    isFromMelviVan = e.isFromMelviVan ?: false,
                                    isSolteTiaBought = e.isSolteTiaBought
                                )
                            )
                        }
                    }

                    is SubscriptionPromoLandingEntryPoint.FakeTariff -> {
                        // Same rule as the per-minute branch: both ids must be non-null before a
                        // ride is started.
                        if (e.vehicleId != null && e.tariffId != null) {
                            emitSideEffect(
                                ProcessingNavigation.OnStartRide(
                                    vehicleId = e.vehicleId ?: "",
                                    tariffId = e.tariffId ?: "",
                                    isFromQr = e.isFromQr ?: false,
                                    isFromMelviVan = e.isFromMelviVan ?: false,
                                    isSolteTiaBought = e.isSolteTiaBought
                                )
                            )
                        }
                    }

                    is SubscriptionPromoLandingEntryPoint.MinutePackagesTariff -> {
                        // Builds the sheet argument from the entry point's vendor and city, with
                        // caching off, no order and the transport-sheet entry point.
                        val lorroDorArgument = LorroDorArgument(
                            rateId = "",
                            transportId = "",
                            vendorId = e.vendorId,
                            isCacheEnabled = false,
                            orderId = null,
                            entryPoint = LorroDorEntryPoint.TRANSPORT_SHEET,
                            cityId = e.cityId,
                        )
                        emitSideEffect(
                            ProcessingNavigation.OnOpenLorroDorSheet(
                                argument = lorroDorArgument
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Asks the promo repository which action applies and dispatches to buy or renew with the
     * returned subscription id.
     */
    private fun loadPromotion() {
        viewModelScope.launch {
            when (val state = promotionInteractor.getPromoAction()) {
                is SubscriptionAction.Buy -> buySubscription(state.subscriptionId)
                is SubscriptionAction.Renew -> renewSubscription(state.subscriptionId)
                // With no pending action nothing is called, so the state keeps its initial value.
                null -> Unit
            }
        }
    }

    /**
     * Renewal skips the trial and scenario lookup that buying needs and sends only the
     * subscription id.
     */
    private fun renewSubscription(subscriptionId: String) {
        viewModelScope.launch {
            when (val subscriptionResult = subscriptionInteractor.renewSubscription(
                subId = subscriptionId
            )) {
                is Result2.Success -> updateState { it.markSuccess() }
                is Result2.Error -> updateState { subscriptionResult.markFailure(it) }
            }
        }
    }

    private fun BoostProcessingState.markSuccess(): BoostProcessingState {
        return this.copy(stateType = ProcessingStateType.SUCCESS)
    }

    /**
     * Written as an extension on the error so the status code is at hand; a status code of 402
     * gives errorMessage "402", and a null status code gives a null message.
     */
    private fun Result2.Error.markFailure(state: BoostProcessingState): BoostProcessingState {
        return state.copy(
            stateType = ProcessingStateType.FAIL,
            errorMessage = this.statusCode?.toString(),
        )
    }

    /**
     * Purchase starts on OnProcessSubscription; OnButtonClick only navigates, using the success
     * flag carried by the event.
     */
    override fun handleEvent(event: ProcessingEvent) {
        when (event) {
            is ProcessingEvent.OnButtonClick -> {
                handlePurchaseResult(isSuccess = event.isSuccess)
            }

            is ProcessingEvent.OnProcessSubscription -> {
                loadPromotion()
            }
        }
    }
}
