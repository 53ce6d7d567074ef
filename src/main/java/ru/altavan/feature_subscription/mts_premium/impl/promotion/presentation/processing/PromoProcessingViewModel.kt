/*
 * Runs a promo subscription purchase or renewal behind a processing screen, then sends the user
 * onward once they press the result button. An OnProcessSubscription event reads the pending
 * action from the promotion repository and starts either a buy call or a renew call. Each call
 * writes SUCCESS or FAIL into the shared screen state, and on success it sets the cashback flag to
 * true and logs an analytics event. A ButtonClickEvent carries the outcome: failure emits
 * BackPressed, and success picks a navigation side effect from the entry point given to the
 * constructor, which also picks the purchase scenario sent with a buy request.
 */
package ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.processing

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import app.pricing.SubscriptionAction
import app.pricing.SubscriptionPromotionRepositoryAlias
import app.pricing.SubscriptionRepository2
import app.result2.Result2
import kotlinx.coroutines.launch
import processing.mts.BrabeRoProcessingState
import processing.mts.BrabeRoStateType
import app.subscription.routing2.BrabeRoEventBus
import cashback.MtsCashbackRepository
import analytics.AnalyticsLogger
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.data_subscription.api.entity.request.SubscriptionBuyRequestBody
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorArgument
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorEntryPoint
import ru.altavan.feature_subscription.mts_premium.api.entity.BrabeRoSubscriptionExternalEvent

/**
 * Drives the processing screen for a promo subscription purchase. The screen state starts from a
 * default BrabeRoProcessingState, and the result is reported through the stateType SUCCESS or
 * FAIL.
 */
internal class PromoProcessingViewModel(
    private val entryPoint: SubscriptionPromoLandingEntryPoint,
    private val periodType: DurationPeriod?,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val logger: Logger,
    private val subscriptionPromotionInteractor: SubscriptionPromotionRepositoryAlias,
    private val mtsCashbackRepository: MtsCashbackRepository,
    private val analyticsLogger: AnalyticsLogger,
    private val brabeRoSubscriptionExternalStateImpl: BrabeRoEventBus,
) : BaseViewModel<BrabeRoProcessingState, LandingEvent, ProcessingEvent>(
    initialState = BrabeRoProcessingState(),
) {

    /**
     * The button outcome comes from the event's own flag, not from the current state, so the
     * screen must pass the result it is showing.
     */
    override fun onEvent(event: ProcessingEvent) {
        when (event) {
            // Processing starts only when this event arrives, not at construction, so the screen
            // controls when the request goes out.
            ProcessingEvent.OnProcessSubscription -> { observeSubscriptionState() }
            is ProcessingEvent.ButtonClickEvent -> { onPurchaseResult(event.success) }
        }
    }

    /**
     * Used only by startPurchase; renewal sends no scenario. The when is the function's return
     * value and has no else branch, so a new entry point type will not compile until it gets a
     * scenario here.
     */
    private fun resolvePurchaseScenario(): SubscriptionBuyRequestBody.PurchaseScenario {
        return when (entryPoint) {
            is SubscriptionPromoLandingEntryPoint.FakeTariff -> {
                SubscriptionBuyRequestBody.PurchaseScenario.PromoLandingThroughFakeTariff
            }
            is SubscriptionPromoLandingEntryPoint.MinutePackagesTariff -> {
                SubscriptionBuyRequestBody.PurchaseScenario.PromoLandingThroughFakeMinutePassTariff
            }
            is SubscriptionPromoLandingEntryPoint.PerminuteTariff -> {
                SubscriptionBuyRequestBody.PurchaseScenario.PromoLandingThroughPerMinuteTariff
            }
            // Branches without is compare against single-instance entry points, while branches
            // with is match subtypes that carry data.
            SubscriptionPromoLandingEntryPoint.Banner -> {
                SubscriptionBuyRequestBody.PurchaseScenario.PromoBannerOnTheMap
            }
            SubscriptionPromoLandingEntryPoint.MapBubble -> {
                SubscriptionBuyRequestBody.PurchaseScenario.BubbleOnTheMap
            }
            is SubscriptionPromoLandingEntryPoint.MinutePackagesSheet -> {
                SubscriptionBuyRequestBody.PurchaseScenario.BuyMinutesPackage
            }
            SubscriptionPromoLandingEntryPoint.Deeplink -> {
                SubscriptionBuyRequestBody.PurchaseScenario.Deeplink
            }
            SubscriptionPromoLandingEntryPoint.Menu -> {
                SubscriptionBuyRequestBody.PurchaseScenario.Carousel
            }
            SubscriptionPromoLandingEntryPoint.Referral -> {
                SubscriptionBuyRequestBody.PurchaseScenario.Referral
            }
            SubscriptionPromoLandingEntryPoint.StartVelriRel -> {
                SubscriptionBuyRequestBody.PurchaseScenario.PromoLandingThroughPowerbankFakeTariffSteps
            }
            SubscriptionPromoLandingEntryPoint.EndCyroVo -> {
                SubscriptionBuyRequestBody.PurchaseScenario.RentEndBannerPurchaseScenario
            }
        }
    }

    /**
     * Runs in its own coroutine because emitting side effects and bus events suspends.
     */
    private fun onPurchaseResult(isSuccess: Boolean) {
        viewModelScope.launch {
            // Failure goes back whatever the entry point was, so none of the routing below runs.
            if (!isSuccess) {
                emitSideEffect(LandingEvent.BackPressed)
                return@launch
            }
            when (entryPoint) {
                is SubscriptionPromoLandingEntryPoint.PerminuteTariff -> {
                    // Both ids are needed to start a ride: with vehicleId "v1" and tariffId null
                    // the coroutine returns here, with no log, no side effect and no map event, so
                    // the button does nothing.
                    if (entryPoint.vehicleId == null || entryPoint.tariffId == null) return@launch
                    logger
                        .createInfoLog(message = "User clicked on the button on the processing screen.")
                        .withType("order")
                        .withAction(action = "click_processing_button")
                        .withField(key = "vehicle_id", value = entryPoint.vehicleId.orEmpty())
                        .send()

                    // StartRide gets isSolteTiaBought as it is, possibly null, while the
                    // OnShowMap event below turns null into false.
                    emitSideEffect(
                        sideEffect = LandingEvent.StartRide(
                            vehicleId = entryPoint.vehicleId.orEmpty(),
                            tariffId = entryPoint.tariffId.orEmpty(),
                            isFromQr = entryPoint.isFromQr ?: false,
                            isFromMelviVan = entryPoint.isFromMelviVan ?: false,
                            isSolteTiaBought = entryPoint.isSolteTiaBought,
                        )
                    )

                    // The ride start goes out as a side effect first, and the same ids are then
                    // also published on the shared event bus for its other listeners.
                    brabeRoSubscriptionExternalStateImpl.mutableEvents.emit(
                        BrabeRoSubscriptionExternalEvent.OnShowMap(
                            rateId = entryPoint.tariffId.orEmpty(),
                            transportId = entryPoint.vehicleId.orEmpty(),
                            isSolteTiaBought = entryPoint.isSolteTiaBought ?: false,
                            isFromQr = entryPoint.isFromQr ?: false,
                        )
                    )
                }
                is SubscriptionPromoLandingEntryPoint.FakeTariff -> {
                    // Same flow as the PerminuteTariff branch above, with the same null guard and
                    // the same two events; changes to one likely belong in both.
                    if (entryPoint.vehicleId == null || entryPoint.tariffId == null) return@launch
                    logger
                        .createInfoLog(message = "User clicked on the button on the processing screen.")
                        .withType("order")
                        .withAction(action = "click_processing_button")
                        .withField(key = "vehicle_id", value = entryPoint.vehicleId.orEmpty())
                        .send()

                    emitSideEffect(
                        sideEffect = LandingEvent.StartRide(
                            vehicleId = entryPoint.vehicleId.orEmpty(),
                            tariffId = entryPoint.tariffId.orEmpty(),
                            isFromQr = entryPoint.isFromQr ?: false,
                            isFromMelviVan = entryPoint.isFromMelviVan ?: false,
                            isSolteTiaBought = entryPoint.isSolteTiaBought,
                        )
                    )
                    brabeRoSubscriptionExternalStateImpl.mutableEvents.emit(
                        BrabeRoSubscriptionExternalEvent.OnShowMap(
                            rateId = entryPoint.tariffId.orEmpty(),
                            transportId = entryPoint.vehicleId.orEmpty(),
                            isSolteTiaBought = entryPoint.isSolteTiaBought ?: false,
                            isFromQr = entryPoint.isFromQr ?: false,
                        )
                    )
                }
                is SubscriptionPromoLandingEntryPoint.MinutePackagesTariff -> {
                    // Only vendor and city come from the entry point; the transport and rate ids
                    // are blank, caching is off, there is no order, and the sheet is always opened
                    // as from TRANSPORT_SHEET.
                    val arg = LorroDorArgument(
                        transportId = "",
                        rateId = "",
                        vendorId = entryPoint.vendorId,
                        isCacheEnabled = false,
                        orderId = null,
                        entryPoint = LorroDorEntryPoint.TRANSPORT_SHEET,
                        cityId = entryPoint.cityId,
                    )
                    emitSideEffect(LandingEvent.OpenLorroDorSheet(arg))
                }
                // These entry points need no extra data, so the entry point itself is passed back
                // and the receiver can route by it.
                SubscriptionPromoLandingEntryPoint.MinutePackagesSheet,
                SubscriptionPromoLandingEntryPoint.Banner,
                SubscriptionPromoLandingEntryPoint.MapBubble,
                SubscriptionPromoLandingEntryPoint.Menu,
                SubscriptionPromoLandingEntryPoint.EndCyroVo,
                SubscriptionPromoLandingEntryPoint.Deeplink,
                SubscriptionPromoLandingEntryPoint.Referral -> {
                    emitSideEffect(LandingEvent.ReturnToEntryPoint(entryPoint))
                }
                // This entry point neither returns to its origin nor starts a ride; it opens
                // OpenPbStartRent instead.
                SubscriptionPromoLandingEntryPoint.StartVelriRel -> {
                    emitSideEffect(LandingEvent.OpenPbStartRent)
                }
            }
        }
    }

    /**
     * Reads the pending action once and does not keep watching it, so a later change to the
     * pending action is not picked up.
     */
    private fun observeSubscriptionState() {
        viewModelScope.launch {
            when (val action = subscriptionPromotionInteractor.getPendingAction()) {
                is SubscriptionAction.Buy -> { startPurchase(action.subscriptionId) }
                is SubscriptionAction.Renew -> { renewSubscription(action.subscriptionId) }
                // With no pending action nothing is started, and the state stays at its initial
                // value, so the screen never reaches SUCCESS or FAIL.
                null -> Unit
            }
        }
    }

    /**
     * Starts its own coroutine, so the caller's coroutine ends at once and this call runs on its
     * own in viewModelScope.
     */
    private fun renewSubscription(subscriptionId: String) {
        viewModelScope.launch {
            val result = subscriptionInteractor.renewSubscription(subscriptionId)
            // On error the message is the status code as text, for example 409 becomes "409", and
            // it is null when there is no code. Unlike a purchase, a failed renewal sends no
            // analytics or info log.
            when (result) {
                is Result2.Error -> updateState { it.copy(stateType = BrabeRoStateType.FAIL, errorMessage = result.statusCode?.toString()) }
                is Result2.Success -> {
                    // A successful renewal sets state, cashback and the success analytics event
                    // just as a purchase does, but it writes no info log.
                    updateState { it.copy(stateType = BrabeRoStateType.SUCCESS) }
                    mtsCashbackRepository.updateCashbackState(value = true)
                    logPurchaseSuccess()
                }
            }
        }
    }

    private fun startPurchase(subscriptionId: String) {
        viewModelScope.launch {
            // The trial check depends on this extra fetch: if it returns Error, an empty list, or
            // a first subscription with no price periods, trialPeriod is null and the purchase
            // goes out with isTrial false.
            val promoPeriodResult = subscriptionInteractor.getAvailableSubscriptions()
            // Trial is allowed when the first price period of the first available subscription offers it
            val trialPeriod = (promoPeriodResult as? Result2.Success)?.data?.firstOrNull()?.pricePeriods?.firstOrNull()?.trialPriceInfo

            val scenario = resolvePurchaseScenario()
            // periodType is passed as is, so a null period reaches the repository unchanged.
            val result = subscriptionInteractor.buySubscription(
                subscriptionId = subscriptionId,
                durationPeriod = periodType,
                isTrial = trialPeriod?.isTrialAvailable ?: false,
                purchaseScenario = scenario,
            )
            when (result) {
                is Result2.Error -> {
                    // The state shows the status code, while the analytics event below uses the
                    // throwable's text, so the two can differ for the same error.
                    updateState { it.copy(stateType = BrabeRoStateType.FAIL, errorMessage = result.statusCode?.toString()) }
                    analyticsLogger.logEvent(
                        event = "subs_buy_error",
                        parameters = mapOf(
                            "error_code" to result.throwable.toString()
                        )
                    )
                    // The log's message field is the status code, or an empty string when there is
                    // none.
                    logger
                        .createInfoLog(message = "User encountered an error during the purchase subscription process.")
                        .withType("promo_processing")
                        .withAction("error_purchasing_subscription")
                        .withField(
                            key = "message",
                            value = result.statusCode?.toString().orEmpty(),
                        )
                        .send()
                }
                is Result2.Success -> {
                    // The state changes before the cashback flag and analytics calls run, so the
                    // screen can show success before those calls finish.
                    updateState { it.copy(stateType = BrabeRoStateType.SUCCESS) }
                    logger
                        .createInfoLog(message = "User has successfully purchased a subscription.")
                        .withType("promo_processing")
                        .withAction("successfully_purchased_subscription")
                        .send()
                    // The same cashback flag is set to true after a purchase and after a renewal.
                    mtsCashbackRepository.updateCashbackState(value = true)
                    logPurchaseSuccess()
                }
            }
        }
    }

    /**
     * Both the buy flow and the renew flow send this one event with no parameters, so analytics
     * cannot tell them apart.
     */
    private suspend fun logPurchaseSuccess() {
        analyticsLogger.logEvent(event = "subs_purchased_success")
    }

    companion object
}
