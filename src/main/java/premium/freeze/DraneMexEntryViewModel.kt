/*
 * Runs the freeze and cancellation offer flow for one subscription. handleEvent sends each event
 * to a handler. Each handler starts a coroutine in viewModelScope, calls the subscription,
 * cashback or flag repositories, and merges the results into the shared FreezeEntryViewState
 * through updateState. Server errors become a CheckCyviRioStatus side effect that carries the
 * error code, and closing the screen emits BackAction. The state update event loads subscription
 * and cashback data in parallel before it shows the requested screen, while the data loading event
 * starts flow collections whose inner collectors keep price, dates and promo benefits current.
 */
package premium.freeze

import analytics.AnalyticsLogger
import androidx.lifecycle.viewModelScope
import app.datetime.DateFormatter as DateFormatter2
import app.mvi.BaseViewModel
import app.pricing.SubscriptionRepository2
import app.result2.Result2
import app.subscription4.SubscriptionTier
import cashback.MtsCashbackRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.CancelSubscriptionFlowConfig
import ru.altavan.core_flagr.api.entity.MtsCashbackConfig
import ru.altavan.core_flagr.api.entity.MtsCashbackThresholdConfig
import ru.altavan.data_subscription.api.entity.response.SubscriptionsPromoBannersResponse
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse
import ru.altavan.feature_subscription.mts_premium.api.entity.DraneMexEntryData
import ru.altavan.feature_subscription.mts_premium.api.entity.DraneMexEntryState
import subscription.tetris.TetrisDataMapper

/**
 * Drives the freeze and cancel offer screens for one subscription, identified by
 * draneMexEntryData.subscriptionId.
 */
class DraneMexEntryViewModel(
    private val draneMexEntryData: DraneMexEntryData,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val cashbackRepository: MtsCashbackRepository,
    private val subscriptionMapper: TetrisDataMapper,
    private val flagrRepository: FlagrConfigRepository,
    private val analyticsLogger: AnalyticsLogger
) : BaseViewModel<FreezeEntryViewState, BindingEffect, FirstCancelOfferEvent>(FreezeEntryViewState()) {

    companion object {}

    /**
     * ImageClickEvent and BackEvent lead to the same close handler. Every branch returns at once,
     * because each handler launches its own coroutines instead of suspending.
     */
    override fun handleEvent(event: FirstCancelOfferEvent) {
        when (event) {
            FirstCancelOfferEvent.StateUpdateEvent -> {
                launchStateUpdate()
            }

            FirstCancelOfferEvent.DataLoadingEvent -> {
                launchDataLoading()
            }

            FirstCancelOfferEvent.ImageClickEvent -> {
                launchCloseEffect()
            }

            FirstCancelOfferEvent.PrimaryButtonEvent -> {
                launchOfferConfirm()
            }

            FirstCancelOfferEvent.SecondaryButtonEvent -> {
                launchSecondCancelOffer()
            }

            FirstCancelOfferEvent.SecondCancelTapEvent -> {
                launchSecondCancelTap()
            }

            FirstCancelOfferEvent.SecondOfferConfirmEvent -> {
                launchSecondOfferConfirm()
            }

            FirstCancelOfferEvent.CancelConfirmEvent -> {
                launchCancelConfirm()
            }

            FirstCancelOfferEvent.BackEvent -> {
                launchCloseEffect()
            }
        }
    }

    /**
     * The outer coroutine only wraps the call, since launchCancelSubscription launches its own
     * coroutine. This path logs no tap event of its own.
     */
    private fun launchCancelConfirm() {
        viewModelScope.launch {
            launchCancelSubscription()
        }
    }

    /**
     * The tap is logged in a separate coroutine, so launchFreezeOffer starts without waiting for
     * the logging to finish.
     */
    private fun launchSecondOfferConfirm() {
        viewModelScope.launch {
            analyticsLogger.logEvent("subs_additional_offer_for_1_r_tap_yes")
        }
        launchFreezeOffer()
    }

    /**
     * Declining the second offer goes straight to cancellation.
     */
    private fun launchSecondCancelTap() {
        viewModelScope.launch {
            analyticsLogger.logEvent("subs_additional_offer_for_1_r_tap_no")
        }
        launchCancelSubscription()
    }

    /**
     * Declining the first offer does not cancel anything. It logs the decline and moves to the
     * second offer screen, and it logs that screen's view here because checkScreenViewEvents only
     * runs for the entry state.
     */
    private fun launchSecondCancelOffer() {
        viewModelScope.launch {
            analyticsLogger.logEvent("subs_offer_for_1_r_tap_no")
            analyticsLogger.logEvent("subs_additional_offer_for_1_r_screen_view ")
            updateState {
                copy(state = DraneMexEntryState.SecondCancelOfferScreen)
            }
        }
    }

    private fun launchOfferConfirm() {
        viewModelScope.launch {
            analyticsLogger.logEvent("subs_offer_for_1_r_tap_yes")
        }
        launchFreezeOffer()
    }

    private fun launchCloseEffect() {
        viewModelScope.launch {
            emitSideEffect(BindingEffect.BackAction)
        }
    }

    /**
     * Re-reads the subscription with true as the second argument, where createSubscriptionFlow
     * passes false, and refreshes only the two date texts, leaving freezePrice as it was. Errors
     * are ignored, so a failed refresh still lets the caller continue. It returns a Deferred so
     * callers can wait for the new dates before they change the screen.
     */
    private fun createFreezeFlow() = viewModelScope.async {
        when (val result = subscriptionInteractor.getMySubscription(
            draneMexEntryData.subscriptionId,
            true
        )) {
            is Result2.Success -> {
                // If data is null, both date texts become empty rather than keeping their earlier
                // values.
                val subscription = result.data
                updateState {
                    copy(
                        endPeriodText = subscription?.endPeriod
                            ?.let { DateFormatter2.formatDate(it) }.orEmpty(),
                        endFreezeDateText = subscription
                            ?.endFreezeDate?.let { DateFormatter2.formatDate(it) }.orEmpty()
                    )
                }
            }

            is Result2.Error -> {}
        }
    }

    /**
     * On success the date refresh is awaited first, so the finish screen opens with the new end
     * and freeze dates, and only then is the screen switched and success logged. On error the
     * screen state stays unchanged and only the side effect is emitted.
     */
    private fun launchFreezeOffer() {
        viewModelScope.launch {
            when (val result = subscriptionInteractor.applyFreezeOffer(draneMexEntryData.subscriptionId)) {
                is Result2.Success -> {
                    createFreezeFlow().await()
                    updateState {
                        copy(state = DraneMexEntryState.FreezeFinishScreen)
                    }
                    analyticsLogger.logEvent("subs_offer_for_1_r_success")
                }

                is Result2.Error -> {
                    emitSideEffect(BindingEffect.CheckCyviRioStatus(result.customServerExceptionCode ?: ""))
                }
            }
        }
    }

    /**
     * Reads the cancel flow config before cancelling so that its flowVersion can tag the cancelled
     * event as AB_Variant. The success path follows the same order as launchFreezeOffer: refresh
     * the dates, switch the screen, then log.
     */
    private fun launchCancelSubscription() {
        viewModelScope.launch {
            val cancelFlowConfig = flagrRepository
                .getFlagrConfig(CancelSubscriptionFlowConfig::class.java)
            val flowVersion = cancelFlowConfig.flowVersion

            when (val result = subscriptionInteractor.cancelSubscription(draneMexEntryData.subscriptionId,
                emptyList())) {
                is Result2.Success -> {
                    createFreezeFlow().await()
                    updateState {
                        copy(state = DraneMexEntryState.CancelledScreen)
                    }
                    analyticsLogger.logEvent("subs_offer_cancelled", mapOf("AB_Variant" to flowVersion))
                }

                is Result2.Error -> {
                    emitSideEffect(BindingEffect.CheckCyviRioStatus(result.customServerExceptionCode ?: ""))
                }
            }
        }
    }

    /**
     * Missing values fall back to a balance of 0, a threshold of 30 and the feature turned off.
     * Example: a balance of 25 with no threshold configured gives 25 >= 30, which is false, so
     * cashback is hidden while cashbackValue still stores 25. A balance of 30 with the feature on
     * shows it.
     */
    private fun createCashbackFlow() = viewModelScope.async {
        val cashbackValue = cashbackRepository.getCashbackBalance(false) ?: 0
        val cashbackThreshold = flagrRepository
            .getFlagrConfig(MtsCashbackThresholdConfig::class.java)
            .cashbackThreshold ?: 30
        val featureEnabled = flagrRepository
            .getFlagrConfig(MtsCashbackConfig::class.java)
            .featureEnabled ?: false

        // Cashback is shown only when the feature is on and the amount reaches the threshold
        updateState {
            copy(
                cashbackValue = cashbackValue,
                cashbackEnabled = featureEnabled && cashbackValue >= cashbackThreshold
            )
        }
    }

    /**
     * The screen changes only after both loads finish, so the entry screen appears with price,
     * dates and cashback already filled in. The screen-view analytics for that entry state are
     * logged after the switch.
     */
    private fun launchStateUpdate() {
        viewModelScope.launch {
            awaitAll(
                createSubscriptionFlow(),
                createCashbackFlow()
            )

            updateState {
                copy(state = draneMexEntryData.state)
            }
            checkScreenViewEvents()
        }
    }

    /**
     * The error branch only emits a side effect, and the Deferred still completes, so
     * launchStateUpdate still switches to the entry screen.
     */
    private fun createSubscriptionFlow() = viewModelScope.async {
        when (val result = subscriptionInteractor.getMySubscription(draneMexEntryData.subscriptionId, false)) {
            is Result2.Success -> {
                val subscription = result.data
                updateState {
                    copy(
                        freezePrice = subscriptionMapper.formatPriceWithPeriod(subscription?.beforeFreezePricePeriod),
                        endPeriodText = subscription?.endPeriod
                            ?.let { DateFormatter2.formatDate(it) }.orEmpty(),
                        endFreezeDateText = subscription?.endFreezeDate
                            ?.let { DateFormatter2.formatDate(it) }.orEmpty(),
                    )
                }
            }

            is Result2.Error -> {
                emitSideEffect(BindingEffect.CheckCyviRioStatus(result.customServerExceptionCode ?: ""))
            }
        }
    }

    /**
     * The two collections run independently for as long as their flows emit within viewModelScope.
     * Each DataLoadingEvent launches a new pair of collectors.
     */
    private fun launchDataLoading() {
        collectSubscription()
        collectPromoBanners()
    }

    private fun collectPromoBanners() {
        viewModelScope.launch {
            subscriptionInteractor.getSubscriptionPromoBanners()
                .collect(PromoBannersCollector())
        }
    }

    private fun collectSubscription() {
        viewModelScope.launch {
            subscriptionInteractor.getSubscriptionDetails(draneMexEntryData.subscriptionId)
                .collect(SubscriptionCollector())
        }
    }

    /**
     * Only the first and second offer states log a screen view. Any other entry state logs nothing
     * here.
     */
    private suspend fun checkScreenViewEvents() {
        if (draneMexEntryData.state == DraneMexEntryState.FirstCancelOfferScreen) {
            analyticsLogger.logEvent("subs_offer_for_1_r_screen_view")
        }
        if (draneMexEntryData.state == DraneMexEntryState.SecondCancelOfferScreen) {
            analyticsLogger.logEvent("subs_additional_offer_for_1_r_screen_view ")
        }
    }

    /**
     * Null emissions are skipped, so the last shown values stay, unlike createFreezeFlow, which
     * clears the dates on null data. This collector also updates freezePrice.
     */
    private inner class SubscriptionCollector : FlowCollector<UserSubscriptionsResponse.Subscription?> {
        override suspend fun emit(value: UserSubscriptionsResponse.Subscription?) {
            value ?: return

            updateState {
                copy(
                    freezePrice = subscriptionMapper.formatPriceWithPeriod(value.beforeFreezePricePeriod),
                    endPeriodText = value.endPeriod
                        ?.let { DateFormatter2.formatDate(it) }.orEmpty(),
                    endFreezeDateText = value.endFreezeDate
                        ?.let { DateFormatter2.formatDate(it) }.orEmpty()
                )
            }
        }
    }

    /**
     * Uses the first banner named MTS_PRIME. If there is none, priceText and promoBanners are both
     * set to empty values. A null list is skipped and changes nothing.
     */
    private inner class PromoBannersCollector : FlowCollector<List<SubscriptionsPromoBannersResponse.SubscriptionInfo>?> {
        override suspend fun emit(value: List<SubscriptionsPromoBannersResponse.SubscriptionInfo>?) {
            value ?: return

            val subscriptionInfo = value
                .find { it.name == SubscriptionTier.MTS_PRIME }

            // Each cancellation benefit is converted through subscriptionMapper.mapBenefit. A
            // missing banner or a missing benefit list leads to an empty promoBanners list.
            val cancellationBenefitInformation = subscriptionInfo
                ?.subscriptionBenefitsOfFlowCancellationInformation
                ?.map { subscriptionMapper.mapBenefit(it) }

            val subscriptionPrice = subscriptionInfo
                ?.freezePricePeriod?.price?.valueFormattedWithoutZero.orEmpty()

            updateState {
                copy(
                    priceText = subscriptionPrice,
                    promoBanners = cancellationBenefitInformation.orEmpty()
                )
            }
        }
    }
}
