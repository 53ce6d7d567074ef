/*
 * Runs a pending promotional subscription purchase or renewal and then decides where the user goes
 * next. An OnProcessSubscription action asks the promo repository for the pending action. A Buy
 * action calls buySubscription with the selected period, the trial flag and a purchase scenario
 * derived from the entry point, while a Renew action calls renewSubscription. Either result sets
 * the state to SUCCESS, or to FAIL with the error message, and logs analytics. Navigation is
 * separate: an OnButtonClick action carries its own success flag, and navigateAfterPurchase picks
 * an effect from that flag and the entry point rather than reading the state.
 */
package ru.altavan.feature_subscription.plus.impl.promotion.presentation.processing

import analytics.AnalyticsLogger
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import app.pricing.SubscriptionAction
import app.pricing.SubscriptionRepository2
import app.pricing.SubscriptionsPromoRepository
import purchase.PlusProcessingStatus
import purchase.PlusPurchaseProcessingState
import app.result2.Result2
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.data_subscription.api.entity.request.SubscriptionBuyRequestBody
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorArgument
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorEntryPoint

/**
 * The entry point drives both the purchase scenario sent to the backend and the navigation after
 * the result, while selectedPeriod and isTrialAvailable reach only the buy request. The state
 * starts from the default PlusPurchaseProcessingState and changes only when a buy or renew call
 * returns.
 */
class PromoProcessingViewModel(
    private val entryPoint: SubscriptionPromoLandingEntryPoint,
    private val selectedPeriod: DurationPeriod?,
    private val isTrialAvailable: Boolean,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val logger: Logger,
    private val subscriptionPromotionInteractor: SubscriptionsPromoRepository,
    private val analyticsLogger: AnalyticsLogger
) : BaseViewModel<PlusPurchaseProcessingState, ProcessingEffect, ProcessingAction>(
    PlusPurchaseProcessingState()
) {

    private companion object

    /**
     * The work runs in its own viewModelScope coroutine, so the caller returns at once. The state
     * moves to SUCCESS or FAIL only when the repository call finishes.
     */
    private fun purchaseSubscription(subscriptionId: String) {
        viewModelScope.launch {
            when (
                val result = subscriptionInteractor.buySubscription(
                    subscriptionId = subscriptionId,
                    durationPeriod = selectedPeriod,
                    isTrial = isTrialAvailable,
                    purchaseScenario = resolvePurchaseScenario()
                )
            ) {
                is Result2.Error -> {
                    // The error message is kept in the state so the screen can show why the
                    // purchase failed.
                    updateState {
                        copy(
                            stateType = PlusProcessingStatus.FAIL,
                            errorMessage = result.message
                        )
                    }
                    // Only the buy path reports a failure event, using the throwable's toString as
                    // error_code. A failed renewal updates the state but logs nothing.
                    analyticsLogger.logEvent(
                        "subs_buy_error",
                        mapOf("error_code" to result.throwable.toString())
                    )
                }

                is Result2.Success -> {
                    updateState { copy(stateType = PlusProcessingStatus.SUCCESS) }
                    logPurchaseSuccess()
                }
            }
        }
    }

    /**
     * Maps each entry point to exactly one backend purchase scenario. Because the when is used as
     * an expression with no else branch, any new entry point must get a branch here. Some names
     * differ from their entry points, for example Menu becomes Carousel.
     */
    private fun resolvePurchaseScenario(): SubscriptionBuyRequestBody.PurchaseScenario {
        return when (entryPoint) {
            SubscriptionPromoLandingEntryPoint.Banner -> SubscriptionBuyRequestBody.PurchaseScenario.PromoBannerOnTheMap

            is SubscriptionPromoLandingEntryPoint.FakeTariff -> SubscriptionBuyRequestBody.PurchaseScenario.PromoLandingThroughFakeTariff

            is SubscriptionPromoLandingEntryPoint.PerminuteTariff ->
                SubscriptionBuyRequestBody.PurchaseScenario.PromoLandingThroughPerMinuteTariff

            SubscriptionPromoLandingEntryPoint.StartVelriRel -> SubscriptionBuyRequestBody.PurchaseScenario.PromoLandingThroughPowerbankFakeTariffSteps

            SubscriptionPromoLandingEntryPoint.MapBubble -> SubscriptionBuyRequestBody.PurchaseScenario.BubbleOnTheMap
            SubscriptionPromoLandingEntryPoint.Deeplink -> SubscriptionBuyRequestBody.PurchaseScenario.Deeplink
            SubscriptionPromoLandingEntryPoint.Menu -> SubscriptionBuyRequestBody.PurchaseScenario.Carousel

            is SubscriptionPromoLandingEntryPoint.MinutePackagesTariff ->
                SubscriptionBuyRequestBody.PurchaseScenario.PromoLandingThroughFakeMinutePassTariff

            is SubscriptionPromoLandingEntryPoint.MinutePackagesSheet -> SubscriptionBuyRequestBody.PurchaseScenario.BuyMinutesPackage
            is SubscriptionPromoLandingEntryPoint.EndCyroVo -> SubscriptionBuyRequestBody.PurchaseScenario.RentEndBannerPurchaseScenario
            is SubscriptionPromoLandingEntryPoint.Referral -> SubscriptionBuyRequestBody.PurchaseScenario.Referral
        }
    }

    /**
     * The success flag comes from the button event, not from the current state, so the caller
     * decides which outcome to navigate for.
     */
    private fun navigateAfterPurchase(
        success: Boolean
    ) {
        viewModelScope.launch {
            when (val point = entryPoint) {
                is SubscriptionPromoLandingEntryPoint.PerminuteTariff -> {
                    if (success) {
                        // Both ids are required to start a ride. If either is null after a
                        // success, neither the log nor an effect is emitted, and the user stays on
                        // this screen. Null isFromQr or isFromMelviVan flags default to false.
                        if (point.vehicleId != null && point.tariffId != null) {
                            logger.createInfoLog("Plus subscription was successfully purchased and user is getting back to per-minute tariff screen")
                                .withType("order")
                                .withAction("buyingPlus")
                                .withField("vehicle_id", point.vehicleId.orEmpty())
                                .withField("tariff_id", point.tariffId.orEmpty())
                                .send()

                            emitEffect(
                                ProcessingEffect.StartRide(
                                    vehicleId = point.vehicleId.orEmpty(),
                                    tariffId = point.tariffId.orEmpty(),
                                    isFromQr = point.isFromQr ?: false,
                                    isFromMelviVan = point.isFromMelviVan ?: false,
                                    isSolteTiaBought = point.isSolteTiaBought
                                )
                            )
                        }
                    } else {
                        // A failed purchase from this tariff simply goes back.
                        emitEffect(ProcessingEffect.BackPressed)
                    }
                }

                is SubscriptionPromoLandingEntryPoint.FakeTariff -> {
                    // Same rule as the per-minute tariff branch, with only the log message
                    // differing.
                    if (success) {
                        if (point.vehicleId != null && point.tariffId != null) {
                            logger.createInfoLog("Plus subscription was successfully purchased and user is getting back to fake tariff screen")
                                .withType("order")
                                .withAction("buyingPlus")
                                .withField("vehicle_id", point.vehicleId.orEmpty())
                                .withField("tariff_id", point.tariffId.orEmpty())
                                .send()

                            emitEffect(
                                ProcessingEffect.StartRide(
                                    vehicleId = point.vehicleId.orEmpty(),
                                    tariffId = point.tariffId.orEmpty(),
                                    isFromQr = point.isFromQr ?: false,
                                    isFromMelviVan = point.isFromMelviVan ?: false,
                                    isSolteTiaBought = point.isSolteTiaBought
                                )
                            )
                        }
                    } else {
                        emitEffect(ProcessingEffect.BackPressed)
                    }
                }

                // This branch ignores the success flag, so OpenPbStartRent is emitted after both
                // success and failure.
                SubscriptionPromoLandingEntryPoint.StartVelriRel -> {
                    emitEffect(ProcessingEffect.OpenPbStartRent)
                }

                // On success these entry points return to where the user came from, passing the
                // original entry point along. On failure they go back.
                SubscriptionPromoLandingEntryPoint.Banner,
                SubscriptionPromoLandingEntryPoint.MapBubble,
                SubscriptionPromoLandingEntryPoint.EndCyroVo,
                SubscriptionPromoLandingEntryPoint.Deeplink,
                SubscriptionPromoLandingEntryPoint.Referral,
                SubscriptionPromoLandingEntryPoint.Menu,
                SubscriptionPromoLandingEntryPoint.MinutePackagesSheet -> {
                    if (success) {
                        emitEffect(ProcessingEffect.ReturnToEntryPoint(entryPoint))
                    } else {
                        emitEffect(ProcessingEffect.BackPressed)
                    }
                }

                is SubscriptionPromoLandingEntryPoint.MinutePackagesTariff -> {
                    // This branch also ignores the success flag and always opens the sheet. Only
                    // vendorId and cityId come from the entry point, and the sheet is opened with
                    // the TRANSPORT_SHEET entry point.
                    emitEffect(
                        ProcessingEffect.OpenLorroDorSheet(
                            LorroDorArgument(
                                "",
                                "",
                                point.vendorId,
                                false,
                                null,
                                LorroDorEntryPoint.TRANSPORT_SHEET,
                                point.cityId
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * If there is no pending action, the coroutine returns early and the state keeps its initial
     * status. Buy and Renew each launch their own coroutine, so this one ends as soon as it has
     * dispatched.
     */
    private fun loadPromotion() {
        viewModelScope.launch {
            when (val action = subscriptionPromotionInteractor.getPendingAction() ?: return@launch) {
                is SubscriptionAction.Buy -> purchaseSubscription(action.subscriptionId)
                is SubscriptionAction.Renew -> renewSubscription(action.subscriptionId)
            }
        }
    }

    /**
     * Renewal sends only the subscription id, with no period, trial flag or purchase scenario. On
     * success it logs the same event as a purchase.
     */
    private fun renewSubscription(subscriptionId: String) {
        viewModelScope.launch {
            when (val result = subscriptionInteractor.renewSubscription(subscriptionId)) {
                is Result2.Error -> {
                    updateState {
                        copy(
                            stateType = PlusProcessingStatus.FAIL,
                            errorMessage = result.message
                        )
                    }
                }

                is Result2.Success -> {
                    updateState { copy(stateType = PlusProcessingStatus.SUCCESS) }
                    logPurchaseSuccess()
                }
            }
        }
    }

    /**
     * Shared by the buy and renew success paths, so analytics cannot tell the two apart from this
     * event.
     */
    private suspend fun logPurchaseSuccess() {
        analyticsLogger.logEvent(
            "subs_purchased_success",
        )
    }

    /**
     * Nothing guards against repeated actions. Each OnProcessSubscription fetches the pending
     * action again and starts a new request, and each click emits a new navigation effect.
     */
    override fun handleEvent(event: ProcessingAction) {
        when (event) {
            ProcessingAction.OnProcessSubscription -> loadPromotion()
            is ProcessingAction.OnButtonClick -> navigateAfterPurchase(event.isSuccess)
        }
    }
}
