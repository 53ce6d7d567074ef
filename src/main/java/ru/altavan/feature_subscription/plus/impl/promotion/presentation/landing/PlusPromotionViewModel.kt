/*
 * Runs the Plus subscription promotion landing. It turns each PromotionEvent into work on
 * viewModelScope, keeps PlusPromotionState current through updateState, and emits
 * PlusLandingAction side effects for navigation. Content comes from two places: a one-shot banner
 * fetch paired with a selected-period load, and a banner flow that is collected after
 * OnInitObservers. Both banner paths pick the PLUS banner, mark the splash as shown and send the
 * screen-view analytics event. Buy and close build their navigation arguments from the current
 * state or from the constructor entry point.
 */
package ru.altavan.feature_subscription.plus.impl.promotion.presentation.landing

import analytics.AnalyticsLogger
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import app.datastore.AppDataStore
import app.mvi.BaseViewModel
import app.pricing.SubscriptionRepository2
import app.pricing.SubscriptionsPromoRepository
import app.result2.Result2
import app.subscription4.SubscriptionTier
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import plus.promotion.PlusPromotionState
import plus.promotion.PlusScreenState
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.data_subscription.api.entity.response.SubscriptionsPromoBannersResponse
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorArgument
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorEntryPoint
import ru.altavan.feature_subscription.plus.api.entity.PlusBuyConfirmSheetArgument
import ru.altavan.feature_subscription.plus.api.entity.SubscriptionSelectedPeriodData
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.landing.entity.PlusLandingInfoView
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.landing.entity.toView
import subscription.promo.SubscriptionPeriodLoader

/**
 * entryPoint and periodType stay fixed for the ViewModel's lifetime. entryPoint, together with
 * periodType, chooses which subscription period is loaded. It also sets the analytics source and
 * the close navigation, and it is copied into state after a successful one-shot banner load.
 */
class PlusPromotionViewModel(
    private val entryPoint: SubscriptionPromoLandingEntryPoint?,
    private val periodType: DurationPeriod?,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val subscriptionPromotionInteractor: SubscriptionsPromoRepository,
    private val dataStoreRepository: AppDataStore,
    private val logger: Logger,
    private val endpointResolver: AuthRepository,
    private val analyticsLogger: AnalyticsLogger,
    private val plusPromotionInteractor: SubscriptionPeriodLoader
) :
    BaseViewModel<PlusPromotionState, PlusLandingAction, PromotionEvent>(PlusPromotionState()) {

    /**
     * Every branch starts new coroutines and cancels nothing, so a repeated OnFetchData runs the
     * loads again alongside any earlier ones. A repeated OnInitObservers adds another flow
     * collector.
     */
    override fun onEvent(event: PromotionEvent) {
        when (event) {
            PromotionEvent.OnFetchData -> loadContent()
            PromotionEvent.OnCloseClicked -> onCloseClick()
            PromotionEvent.OnBuyClicked -> onBuyClick()
            PromotionEvent.OnInitObservers -> refresh()
        }
    }

    /**
     * The two loads run in separate coroutines with no ordering between them. Each writes its own
     * fields through updateState, and both set screenState; an Error from the banner load is kept.
     */
    private fun loadContent() {
        loadPromoInfo()
        loadSelectedPeriod()
    }

    /**
     * Starts only the flow collection; the one-shot banner and period loads are triggered
     * separately by OnFetchData.
     */
    private fun refresh() {
        observeSubscriptions()
    }

    /**
     * A failed load is reduced to null, and null is mapped to a default
     * SubscriptionSelectedPeriodData. As a result, selectedPeriodData is always non-null once this
     * coroutine finishes, and the error itself is not kept.
     */
    private fun loadSelectedPeriod() {
        viewModelScope.launch {
            val subscriptionPeriod: SubscriptionPeriodView? = when (val result =
                plusPromotionInteractor.loadSubscriptionPeriod(entryPoint, periodType)) {
                is Result2.Error -> null
                is Result2.Success -> result.data
            }
            // Missing price strings are replaced with empty strings, while the trial period,
            // period and periodType keep their nullable values.
            val selectedPeriod = subscriptionPeriod?.let { selectedPeriod ->
                SubscriptionSelectedPeriodData(
                    isTrialAvailable = selectedPeriod.isTrialAvailable,
                    trialPrice = selectedPeriod.trialPrice ?: "",
                    trialPeriod = selectedPeriod.trialDurationPeriod,
                    price = selectedPeriod.price ?: "",
                    period = selectedPeriod.durationPeriod,
                    pricePerPeriod = selectedPeriod.pricePerPeriod ?: "",
                    periodType = selectedPeriod.periodType
                )
            } ?: run {
                // Fallback for both a failed load and a successful load with no data: no trial and
                // no period information.
                SubscriptionSelectedPeriodData(
                    isTrialAvailable = false,
                    trialPrice = "",
                    trialPeriod = null,
                    price = "",
                    period = null,
                    pricePerPeriod = "",
                    periodType = null
                )
            }

            // If the banner load already failed, Error is kept. Otherwise the state becomes
            // Content even when the period load failed. For example, if the banner fails first and
            // the period then finishes, the state stays Error; if the period finishes first, it
            // sets Content and the later banner Error replaces it.
            updateState {
                it.copy(
                    screenState = if (it.screenState == PlusScreenState.Error) it.screenState else PlusScreenState.Content,
                    selectedPeriodData = selectedPeriod
                )
            }
        }
    }

    private fun loadPromoInfo() {
        viewModelScope.launch {
            // On failure only screenState changes; landingData and entryPoint keep their previous
            // values.
            when (val banners = subscriptionPromotionInteractor.getSubscriptionsPromoBanners()) {
                is Result2.Error -> updateState { it.copy(screenState = PlusScreenState.Error) }
                is Result2.Success -> {
                    // The refresh token is read on every successful fetch and passed to toView as
                    // imageUrlPrefix.
                    val plusUserRefreshToken = endpointResolver.getRefreshToken()
                    // Uses the first banner whose name is PLUS. With no match, landingData becomes
                    // null but the screen is still shown as Content.
                    val plusInfo = banners.data.find {
                        it.name == SubscriptionTier.PLUS
                    }?.let { info ->
                        info.toView(
                            imageUrlPrefix = plusUserRefreshToken
                        )
                    }
                    // Sets Content unconditionally, which also replaces any earlier Error state.
                    updateState {
                        it.copy(
                            screenState = PlusScreenState.Content,
                            landingData = plusInfo,
                            entryPoint = entryPoint
                        )
                    }
                    // The splash flag and the analytics event are only produced on success, and
                    // only after the state has been updated.
                    dataStoreRepository.setSplashShown(true)
                    sendScreenViewEvent()
                }
            }
        }
    }

    private suspend fun sendScreenViewEvent() {
        // Any entry point not listed here, including null, EndCyroVo, Referral and the
        // minute-package entry points, falls through to an empty source value.
        val sourceParameter = when (entryPoint) {
            is SubscriptionPromoLandingEntryPoint.Banner -> "banner"
            is SubscriptionPromoLandingEntryPoint.Menu -> "menu"
            is SubscriptionPromoLandingEntryPoint.MapBubble -> "label_on_map"
            is SubscriptionPromoLandingEntryPoint.FakeTariff -> "fake"
            is SubscriptionPromoLandingEntryPoint.PerminuteTariff -> "minutes"
            is SubscriptionPromoLandingEntryPoint.StartVelriRel -> "fake_pwb"
            is SubscriptionPromoLandingEntryPoint.Deeplink -> "deeplink"
            else -> ""
        }
        analyticsLogger.logEventWithParams(
            "subs_promo_screen_view",
            mapOf("source_for_promo_subs" to sourceParameter)
        )
    }

    /**
     * Each call launches a separate collection that runs until the flow completes or
     * viewModelScope is cancelled.
     */
    private fun observeSubscriptions() {
        viewModelScope.launch {
            subscriptionInteractor.getSubscriptionPromoBanners().collect(SubscriptionsCollector())
        }
    }

    /**
     * Reads the state at tap time, so a tap before the banners arrive sends an empty price along
     * with whatever period data the state holds at that moment.
     */
    private fun onBuyClick() {
        viewModelScope.launch {
            analyticsLogger.logEvent("subs_promo_screen_view_tap_buy")
            emitSideEffect(
                PlusLandingAction.OnBuyClicked(
                    argument = PlusBuyConfirmSheetArgument(
                        price = mutableState.value.landingData?.price ?: "",
                        selectedPeriodData = mutableState.value.selectedPeriodData,
                        entryPoint = entryPoint
                    )
                )
            )
        }
    }

    private fun onCloseClick() {
        viewModelScope.launch {
            // entryPoint is read from the constructor, so closing does not depend on whether
            // loadPromoInfo has finished or succeeded.
            when (val point = entryPoint) {
                // These entry points only close the landing and carry no data.
                SubscriptionPromoLandingEntryPoint.Banner,
                SubscriptionPromoLandingEntryPoint.Menu,
                SubscriptionPromoLandingEntryPoint.MapBubble,
                SubscriptionPromoLandingEntryPoint.Deeplink,
                SubscriptionPromoLandingEntryPoint.StartVelriRel,
                SubscriptionPromoLandingEntryPoint.EndCyroVo,
                SubscriptionPromoLandingEntryPoint.Referral,
                SubscriptionPromoLandingEntryPoint.MinutePackagesSheet -> {
                    emitSideEffect(PlusLandingAction.OnCloseClicked)
                }

                is SubscriptionPromoLandingEntryPoint.FakeTariff -> {
                    // Missing ids default to empty strings and a missing QR flag defaults to
                    // false; isSolteTiaBought is passed through unchanged.
                    emitSideEffect(
                        PlusLandingAction.OnStartRide(
                            vehicleId = point.vehicleId ?: "",
                            tariffId = point.tariffId ?: "",
                            isFromQr = point.isFromQr ?: false,
                            isSolteTiaBought = point.isSolteTiaBought
                        )
                    )
                }

                is SubscriptionPromoLandingEntryPoint.PerminuteTariff -> {
                    // Without both ids the ride cannot be started, so the landing just closes
                    if (point.vehicleId == null || point.tariffId == null) {
                        emitSideEffect(PlusLandingAction.OnCloseClicked)
                        return@launch
                    }
                    // Only this branch logs, and it does so only after both ids are known to be
                    // present.
                    logger.createInfoLog("Plus promotion landing was closed by the user")
                        .withType("order")
                        .withAction("plusPromotion")
                        .withField(
                            "vehicle_id",
                            point.vehicleId ?: ""
                        )
                        .send()
                    emitSideEffect(
                        PlusLandingAction.OnStartRide(
                            vehicleId = point.vehicleId ?: "",
                            tariffId = point.tariffId ?: "",
                            isFromQr = point.isFromQr ?: false,
                            isSolteTiaBought = point.isSolteTiaBought
                        )
                    )
                }

                is SubscriptionPromoLandingEntryPoint.MinutePackagesTariff -> {
                    // Opens the LorroDor screen from the transport sheet with empty rate and
                    // transport ids. Only the vendor and city come from the entry point, and
                    // caching is enabled.
                    val argument = LorroDorArgument(
                        rateId = "",
                        transportId = "",
                        vendorId = point.vendorId,
                        isCacheEnabled = true,
                        orderId = null,
                        entryPoint = LorroDorEntryPoint.TRANSPORT_SHEET,
                        cityId = point.cityId
                    )

                    emitSideEffect(PlusLandingAction.ShowLorroDorScreen(argument = argument))
                }

                // A null entry point behaves like the plain close group.
                null -> emitSideEffect(PlusLandingAction.OnCloseClicked)
            }
        }
    }

    /**
     * Inner class so it can use the outer ViewModel's endpointResolver, dataStoreRepository,
     * updateState and sendScreenViewEvent.
     */
    private inner class SubscriptionsCollector :
        FlowCollector<List<SubscriptionsPromoBannersResponse.SubscriptionInfo>?> {
        /**
         * Called for every flow emission and suspends the collector until collectBanners returns,
         * so emissions are handled one at a time.
         */
        override suspend fun emit(value: List<SubscriptionsPromoBannersResponse.SubscriptionInfo>?) {
            collectBanners(value)
        }

        private suspend fun collectBanners(banners: List<SubscriptionsPromoBannersResponse.SubscriptionInfo>?) {
            // A null emission is skipped entirely: no state change, no splash flag and no
            // analytics event.
            if (banners == null) {
                return
            }

            val plusUserRefreshToken = endpointResolver.getRefreshToken()

            val plusInfo = banners.find {
                it.name == SubscriptionTier.PLUS
            }?.let { info ->
                info.toView(
                    imageUrlPrefix = plusUserRefreshToken
                )
            }

            // Unlike the one-shot load, this leaves entryPoint and selectedPeriodData as they are
            // and replaces only screenState and landingData.
            updateState { applyBanners(plusInfo, it) }
            // Runs for every non-null emission, so a flow that emits three lists sets the splash
            // flag three times and sends three screen-view events. This happens in addition to any
            // event sent by the one-shot load.
            dataStoreRepository.setSplashShown(true)
            sendScreenViewEvent()
        }

        /**
         * Pure state transform: it returns a copy with Content and the given landing data, which
         * may be null when no PLUS banner was found.
         */
        private fun applyBanners(
            plusInfo: PlusLandingInfoView?,
            state: PlusPromotionState
        ): PlusPromotionState {
            return state.copy(
                screenState = PlusScreenState.Content,
                landingData = plusInfo
            )
        }
    }

    private companion object
}
