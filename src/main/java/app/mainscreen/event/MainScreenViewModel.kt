/*
 * Drives the banner area of the main map screen. Screen events arrive through onEvent, and each
 * handler launches a coroutine in viewModelScope. That coroutine reads repositories, flag configs
 * and the data store, then either writes a new BannersState through updateState or sends a one-off
 * BannerEffect for navigation. OnCreate loads the base config and starts the long-lived
 * subscription, city-zone and change-to-Premium work; OnResume keeps a single collector over
 * active rides and orders. While any ride or order exists the banners are hidden and
 * hasAnyActivity is set, and once both lists are empty that flag triggers one reload.
 */
package app.mainscreen.event

import analytics.AnalyticsLogger
import androidx.lifecycle.viewModelScope
import payment.availability.AvailabilityChecker
import soltetia.api.SolteTiaApi
import app.datastore.AppDataStore
import app.datetime.DateFormatter
import app.datetime.FeatureFlags
import fragmentcallbacks.EventListener
import location.GeoLocationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import location.provider.LocationProvider
import app.mvi.BaseViewModel
import app.powerbank.PowerStationApi
import promotion.data.PromotionRepository
import promotion.data.PromotionShownChecker
import app.result2.Result2
import ru.altavan.base_subscriptions.api.entity.SolmeNoDomain
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.PbBannerConfig
import ru.altavan.core_flagr.api.entity.PowerbankConfig
import ru.altavan.core_flagr.api.entity.ReferralConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.data_profile.api.entity.ProfileRepository
import ru.altavan.feature_main_screen.api.entity.HidePbBanner
import ru.altavan.feature_main_screen.api.entity.ShowPbBanner
import ru.altavan.feature_main_screen.banners.impl.entity.PromotionState
import ru.altavan.feature_main_screen.get_pb_sheet.api.entity.SollaTraArgument
import session2.AuthSession
import session2.NetworkChecker
import app.pricing.SubscriptionFreezeRepository
import app.pricing.SubscriptionRepository2
import app.pricing.SubscriptionsPromoRepository
import app.subscription4.SubscriptionTier
import ru.altavan.feature_subscription_change_to_mts_premium_api.SubscriptionChangingToPremiumArgument
import websocket.WebsocketInteractor
import app.zones.ZoneApi

/**
 * Holds BannersState, starting from BannersState(), and emits BannerEffect values for the screen;
 * MainScreenEvent is the only input, through onEvent.
 */
class MainScreenViewModel(
    private val dataStoreRepository: AppDataStore,
    private val geoLocationInteractor: GeoLocationProvider,
    private val deviceBatteryLevelRepository: AvailabilityChecker,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val analyticsLogger: AnalyticsLogger,
    private val subscriptionsInteractor: SubscriptionRepository2,
    private val subscriptionFreezeInteractor: SubscriptionFreezeRepository,
    private val promotionInteractor: PromotionRepository,
    private val promotionTimeInteractor: PromotionShownChecker,
    private val subscriptionPromotionInteractor: SubscriptionsPromoRepository,
    private val logger: Logger,
    private val solteTiaInteractor: SolteTiaApi,
    private val websocketInteractor: WebsocketInteractor,
    private val profileRepository: ProfileRepository,
    private val pbRepository: PowerStationApi,
    private val geolocationManager: LocationProvider,
    private val screenInteractor: EventListener,
    private val zonesInteractor: ZoneApi,
    private val refreshTokenHandler: AuthSession,
    private val refreshTokenValidator: NetworkChecker,
) : BaseViewModel<BannersState, BannerEffect, MainScreenEvent>(BannersState()) {

    /**
     * Makes the power-bank banner exclusive: turning it on also switches off the freeze and
     * subscription promo banners in the same copy.
     */
    private fun updateStateWithVisibleBanner(state: BannersState): BannersState =
        state.copy(
            isSubscriptionFreezeVisible = false,
            isSubscriptionPromoBannerVisible = false,
            isGetPbBannerVisible = true,
        )

    private fun loadProfileData() {
        viewModelScope.launch {
            // A failed goals or referral request keeps the value already in state instead of
            // clearing it, so a network error does not blank a banner that was shown before.
            val activeGoalsResult = profileRepository.getActiveGoals()
            val firstProfileGoal = if (activeGoalsResult is Result2.Success) {
                activeGoalsResult.data.entries?.firstOrNull()
            } else {
                mutableState.value.firstProfileGoal
            }
            // The referral request uses the place code of the current geo location, or an empty
            // string when there is no location.
            val referralInfoResult =
                profileRepository.getReferralInfo(geoLocationInteractor.getGeoLocation()?.placeCode.orEmpty())
                    .let { (it as? Result2.Success)?.data }
                    ?: mutableState.value.referralInfo
            // isReferralBannerCollapsed comes from isLocationTracked() here, while
            // restoreBannerDelayed later forces it to true.
            val hasTrackerAnimationPlayed = dataStoreRepository.isLocationTracked()
            updateState { mutableState ->
                mutableState.copy(
                    isReferralBannerCollapsed = hasTrackerAnimationPlayed,
                    firstProfileGoal = firstProfileGoal,
                    referralInfo = referralInfoResult,
                )
            }
        }
    }

    /**
     * Marks that an active ride or order was seen; checkBannerState reads this flag to decide
     * whether banners must be reloaded once activity ends.
     */
    private fun dissmissPromoBanner() {
        viewModelScope.launch {
            updateState { mutableState ->
                mutableState.copy(hasAnyActivity = true)
            }
        }
    }

    /**
     * Shows the promotion text after 50 ms and hides it again after delay more milliseconds. For
     * example, delay = 20000 hides it about 20.05 s after the call.
     */
    private fun initPromoStateDelayed(delay: Long) {
        viewModelScope.launch {
            delay(50L)
            updateState { mutableState ->
                mutableState.copy(isPromotionTextVisible = true)
            }
            delay(delay)
            updateState { mutableState ->
                mutableState.copy(isPromotionTextVisible = false)
            }
        }
    }

    /**
     * Runs when rides or orders become non-empty: it hides every banner, records setClosed(true)
     * via loadPromoState, and finally sets hasAnyActivity. Each step launches its own coroutine,
     * so their order of completion is not fixed.
     */
    private fun initializeState() {
        loadPromoState()
        hidePromoBanner()
        hideLoaderBanner()
        hideSolteTia()
        hidePbBanner()
        dissmissPromoBanner()
    }

    /**
     * withObservers is true only for OnCreate. The reload from checkBannerState passes false, so
     * the flow collectors and the change-to-Premium check are not started a second time.
     */
    private fun loadBaseConfig(withObservers: Boolean) {
        loadSubscriptionStatus()
        loadPromoBanner()
        loadReferralConfig()
        loadProfileData()
        loadNearestSollaTra()
        if (withObservers) startObservers()
        if (withObservers) loadChangeToPremium()
    }

    /** The server asks (shouldShowPremiumSubscriptionButtonSheet) to offer a Plus subscriber the switch to MTS Premium. */
    private fun loadChangeToPremium() {
        // Emits nothing unless a subscription with tier PLUS has
        // shouldShowPremiumSubscriptionButtonSheet exactly true; an error result also ends here.
        viewModelScope.launch {
            val plus = (subscriptionsInteractor.getUserSubscriptions() as? Result2.Success)?.data
                ?.firstOrNull { it.code == SubscriptionTier.PLUS && it.shouldShowPremiumSubscriptionButtonSheet == true } ?: return@launch
            // Plus keeps the days it has left, frozen while Premium runs.
            val daysLeft = plus.endPeriod?.let(DateFormatter::parse)?.let { ((it.time - System.currentTimeMillis()) / 86_400_000L).toInt() } ?: 0
            emitSideEffect(BannerEffect.ShowChangeToPremium(SubscriptionChangingToPremiumArgument(daysLeft, SubscriptionChangingToPremiumArgument.SubscriptionPlan.PLUS.subscriptionName)))
        }
    }

    /**
     * Reloads only after a period of activity. Resetting hasAnyActivity first means later "no
     * activity" emissions do not reload again until initializeState sets the flag once more.
     */
    private fun checkBannerState() {
        viewModelScope.launch {
            if (mutableState.value.hasAnyActivity) {
                updateState { mutableState ->
                    mutableState.copy(hasAnyActivity = false)
                }
                loadBaseConfig(false)
                loadBannerState()
            }
        }
    }

    /**
     * Called once from loadBaseConfig(true); each call adds another long-running collector in
     * viewModelScope.
     */
    private fun startObservers() {
        observeSubscription()
        observeCityZone()
    }

    /**
     * The promo subscription banner is visible exactly when hasPromoSubscriptions() returns true,
     * and the shown event is logged only in that case.
     */
    private fun loadPromoBanner() {
        viewModelScope.launch {
            val promoSubs = subscriptionPromotionInteractor.hasPromoSubscriptions()
            updateState { mutableState ->
                mutableState.copy(isSubscriptionPromoBannerVisible = promoSubs)
            }
            if (promoSubs) {
                analyticsLogger.logEvent("shown_banner_plus_promo")
            }
        }
    }

    /**
     * Also re-run by observeSubscription and hidePbBanner, so the freeze banner can reappear after
     * the power-bank banner had switched it off.
     */
    private fun loadSubscriptionStatus() {
        viewModelScope.launch {
            val isBound = dataStoreRepository.isPaymentLinked()
            val isFreezeEnabled = subscriptionFreezeInteractor.isFreezeOfferAvailable()
            val isFreezeStarted = subscriptionFreezeInteractor.isFreezeEnabled()
            val isFreezeDateReached = subscriptionFreezeInteractor.isFreezeActive()
            // With no last freeze date, freezeDate becomes an empty string rather than null.
            val freezeDate = subscriptionFreezeInteractor.getLastFreezeDate()?.let {
                DateFormatter.format(it)
            }.orEmpty()

            // Shown only when no payment is linked and both isFreezeEnabled() and
            // isFreezeOfferAvailable() return true; isFreezeActive() affects only
            // isFreezeDateReached.
            val isSubscriptionFreezeVisible = !isBound && isFreezeStarted && isFreezeEnabled

            updateState { mutableState ->
                mutableState.copy(
                    isSubscriptionFreezeVisible = isSubscriptionFreezeVisible,
                    isFreezeDateReached = isFreezeDateReached,
                    freezeDate = freezeDate,
                )
            }
        }
    }

    /**
     * Reacts only when powerStationLayerOn changes. Switching it on looks for a nearby station,
     * and switching it off hides the power-bank banner.
     */
    private fun observeCityZone() {
        viewModelScope.launch {
            zonesInteractor.cityConfig
                .map { it.powerStationLayerOn }
                .distinctUntilChanged()
                .collectLatest { isPowerStationLayerOn ->
                    if (isPowerStationLayerOn) loadNearestSollaTra() else hidePbBanner()
                }
        }
    }

    /**
     * The emitted value is ignored; each emission just recomputes the freeze banner. collectLatest
     * cannot cancel that work, because loadSubscriptionStatus launches its own coroutine.
     */
    private fun observeSubscription() {
        viewModelScope.launch {
            subscriptionsInteractor.getPromoSubscriptions().collectLatest {
                loadSubscriptionStatus()
            }
        }
    }

    private fun onSolteTiaClicked() {
        viewModelScope.launch {
            emitSideEffect(BannerEffect.OnSolteTiaClicked)
        }
    }

    private fun hideSolteTia() {
        viewModelScope.launch {
            updateState { mutableState ->
                mutableState.copy(isActiveDailyVisible = false)
            }
        }
    }

    private fun hidePromoBanner() {
        viewModelScope.launch {
            updateState { mutableState ->
                mutableState.copy(
                    promotionState = PromotionState.Invisible,
                )
            }
        }
    }

    private fun hideLoaderBanner() {
        viewModelScope.launch {
            updateState { mutableState ->
                mutableState.copy(isReferralBannerVisible = false)
            }
        }
    }

    private fun onSubscriptionFreezeClicked() {
        viewModelScope.launch {
            // A null result from getSolmeNo() ends the click without any effect. The last two
            // SolmeNoDomain arguments are passed as null.
            subscriptionFreezeInteractor.getSolmeNo()
                ?.let {
                    val solmeNo = SolmeNoDomain(
                        it.type,
                        it.imageUrl,
                        it.title,
                        it.description,
                        null,
                        null,
                    )
                    emitSideEffect(
                        BannerEffect.ShowLandingInfo(
                            solmeNoDomain = solmeNo,
                        )
                    )
                }
        }
    }

    /**
     * Hides the banner in state first, then persists the closing through setBannerClosed(true).
     */
    private fun onSubscriptionFreezeClosed() {
        viewModelScope.launch {
            updateState {
                it.copy(isSubscriptionFreezeVisible = false)
            }
            dataStoreRepository.setBannerClosed(true)
        }
    }

    /**
     * Job of the current OnResume collector, kept so a later resume can cancel it.
     */
    private var initJob: Job? = null

    private fun onResume() {
        // Cancelling the previous job keeps one rides/orders collector alive across repeated
        // resumes. Coroutines already launched by its handlers run in viewModelScope and are not
        // cancelled with it.
        initJob?.cancel()
        // Runs on Dispatchers.Main. The token request happens only when isOnline() is true and
        // completes before collection starts.
        initJob = viewModelScope.launch(Dispatchers.Main) {
            if (refreshTokenValidator.isOnline()) {
                refreshTokenHandler.getToken()
            }
            // Banners are hidden while there is any active ride or order and restored afterwards
            combine(websocketInteractor.getActiveRides(), websocketInteractor.getActiveOrders()) { rides, orders ->
                rides to orders
            }
                .map { (rides, orders) -> rides.isEmpty() && orders.isEmpty() }
                .distinctUntilChanged()
                .collectLatest { hasNoActivity ->
                    if (hasNoActivity) checkBannerState() else initializeState()
                }
        }
    }

    /**
     * Logs the opening event before asking the screen to show the sheet for the given station.
     */
    private fun onNearestGetPbClicked(nearestSollaTra: SollaTraArgument) {
        viewModelScope.launch {
            analyticsLogger.logEvent("powerbank_low_battery_opened")
            emitSideEffect(BannerEffect.ShowGetPbSheet(nearestSollaTra))
        }
    }

    /**
     * The screen receives HidePbBanner synchronously, while the state change and the data store
     * write happen later in the launched coroutine.
     */
    private fun hidePbBanner() {
        viewModelScope.launch {
            dataStoreRepository.setNotificationNeeded(false)
            loadSubscriptionStatus()
            updateState {
                it.copy(isGetPbBannerVisible = false)
            }
        }
        screenInteractor.onEvent(HidePbBanner)
    }

    /**
     * A suspend function called from loadNearestSollaTra, so it runs inside that coroutine rather
     * than launching a new one.
     */
    private suspend fun showPbBanner() {
        // The shown event is logged only on a hidden-to-visible change. A repeated call while the
        // banner is visible only refreshes state and notifies the screen again.
        val alreadyVisible = mutableState.value.isGetPbBannerVisible
        if (!alreadyVisible) {
            analyticsLogger.logEvent("powerbank_low_battery_shown")
        }
        updateState { updateStateWithVisibleBanner(it) }
        screenInteractor.onEvent(ShowPbBanner)
    }

    /**
     * Two independent coroutines: the log is always sent, while the navigation below needs
     * promotion data in state.
     */
    private fun onSecondaryBannerClicked() {
        viewModelScope.launch {
            logger.run {
                createInfoLog(
                    message = "User clicked on the banner on the map",
                ).withType("promo_banners")
                    .withAction("tap_on_map_promo")
            }.send()
        }

        viewModelScope.launch {
            val promoSubscriptionData =
                mutableState.value.promotionState.promotionData
                    ?: return@launch


            val isBrabeRo = promoSubscriptionData.promoSubscriptionType == SubscriptionTier.MTS_PRIME
            val isPlus = promoSubscriptionData.promoSubscriptionType == SubscriptionTier.PLUS
            val isBoost = promoSubscriptionData.promoSubscriptionType == SubscriptionTier.BOOST
            val isSubscriptionActive = promoSubscriptionData.subscriptionId != null
            // The first matching branch wins, so active BrabeRo and Boost cases are handled before
            // the generic ones. For example, PLUS with subscriptionId "42" skips the PLUS landing
            // and reaches ShowSubscriptionManagement("42").
            when {
                isBrabeRo && isSubscriptionActive -> {
                    val subscriptions = subscriptionsInteractor.getUserSubscriptions()
                    val subscription = (subscriptions as? Result2.Success)?.data
                        ?.firstOrNull {
                            it.code == SubscriptionTier.MTS_PRIME
                        }
                    // When no BrabeRo subscription is found or the request fails, billingOutside
                    // is false, which leads to the management screen.
                    val billingOutside =
                        subscription?.billingOnTheOutside ?: false

                    // The web view is opened only when the token and the link are both non-blank
                    // and billing is outside.
                    if (
                        promoSubscriptionData.mtsAccessToken.isNotBlank() &&
                        promoSubscriptionData.mtsCashbackLink.isNotBlank()
                        && billingOutside
                    ) {
                        // Every "<access_token>" placeholder in the link is replaced with the
                        // token before it is opened.
                        emitSideEffect(
                            BannerEffect.ShowWebViewSheet(
                                promoSubscriptionData.mtsCashbackLink.replace("<access_token>", promoSubscriptionData.mtsAccessToken)
                            )
                        )
                    } else {
                        emitSideEffect(
                            BannerEffect.ShowBrabeRoSubscriptionManagement(
                                subscriptionId = promoSubscriptionData.subscriptionId.orEmpty(),
                            )
                        )
                    }
                }

                // BrabeRo without a subscription id opens its landing screen.
                isBrabeRo -> emitSideEffect(BannerEffect.ShowBrabeRoLanding)

                // Boost without an id gets ShowRaldaVia; Boost with an id goes to its management
                // screen.
                isBoost && !isSubscriptionActive ->
                    emitSideEffect(BannerEffect.ShowRaldaVia)

                isBoost ->
                    emitSideEffect(BannerEffect.ShowBoostMainManagementScreen)

                isPlus && !isSubscriptionActive -> {
                    emitSideEffect(
                        BannerEffect.ShowSubscriptionPromoLandingScreen(
                            SubscriptionPromoLandingEntryPoint.MapBubble,
                        )
                    )
                }

                isSubscriptionActive -> {
                    emitSideEffect(
                        BannerEffect.ShowSubscriptionManagement(
                            subscriptionId = promoSubscriptionData.subscriptionId.orEmpty(),
                        )
                    )
                }

                else -> {
                    // With neither an id nor a tier there is nothing to buy; return@launch here
                    // also skips the analytics event below.
                    val promoSubscriptionType =
                        promoSubscriptionData.promoSubscriptionType
                            ?: return@launch
                    emitSideEffect(
                        BannerEffect.ShowSubscriptionPurchase(
                            selectedSubscription = promoSubscriptionType
                        )
                    )

                }
            }

            // The params map is empty unless the feature flag is on, in which case it carries
            // label_for_active_subs with the active flag.
            analyticsLogger.logEventWithParams(
                "map_subs_label_tap",
                listOfNotNull(
                    if (FeatureFlags.isActiveSubsLabelEnabled()) "label_for_active_subs" to isSubscriptionActive else null,
                ).toMap(),
            )
        }
    }

    private fun onInfoTapped() {
        viewModelScope.launch {
            emitSideEffect(BannerEffect.ShowPromoAndReferral)
        }
    }

    /**
     * Used for both the dismiss event and initializeState: it hides the subscription promo banner
     * and stores setClosed(true).
     */
    private fun loadPromoState() {
        viewModelScope.launch {
            updateState { mutableState ->
                mutableState.copy(
                    isSubscriptionPromoBannerVisible = false
                )
            }
            dataStoreRepository.setClosed(true)
        }
    }

    private fun onSubscriptionPromoClicked() {
        viewModelScope.launch {
            emitSideEffect(
                BannerEffect.ShowSubscriptionPromoLandingScreen(SubscriptionPromoLandingEntryPoint.Banner)
            )
        }
    }

    private fun loadReferralConfig() {
        viewModelScope.launch {
            // An error result leaves hasSolteTia null, which counts as inactive.
            val hasSolteTia = (solteTiaInteractor.getMySolteTia() as? Result2.Success)?.data
            val hasNoActiveRides = websocketInteractor.getActiveRides().value.isEmpty()
            // Elvis binds tighter than &&, so this is (active ?: false) && hasNoActiveRides.
            val isLoaderVisible = hasSolteTia?.isSolteTiaActive() ?: false && hasNoActiveRides
            val referralConfig = flagrConfigRepository.getFlagrConfig(ReferralConfig::class.java)
            // The referral banner needs referralEnabled exactly true and a non-blank terms URL.
            val isReferralBannerVisible = referralConfig.referralEnabled == true
                    && !referralConfig.termsConditionsUrl.isNullOrBlank()
            // The two banners never show together: the referral banner also needs the other one
            // hidden and no active rides.
            updateState { mutableState ->
                mutableState.copy(
                    isActiveDailyVisible = isLoaderVisible,
                    isReferralBannerVisible = !isLoaderVisible && hasNoActiveRides && isReferralBannerVisible,
                )
            }
        }
    }

    /**
     * A chain of guards in which any failed check returns silently and leaves the banner as it is:
     * location, power-bank flag, zone layer, banner flag, the two battery checks and onboarding.
     */
    private fun loadNearestSollaTra() {
        viewModelScope.launch {

            val location = geolocationManager.getLocation()
                ?: return@launch

            val flagrConfig = flagrConfigRepository
                .getFlagrConfig(PowerbankConfig::class.java)
                .takeIf { it.isEnabled == true }
                ?: return@launch

            val enabledOnZone = zonesInteractor.cityConfig.value.powerStationLayerOn
            if (!enabledOnZone) return@launch

            val bannerConfig = flagrConfigRepository
                .getFlagrConfig(PbBannerConfig::class.java)
                .takeIf { it.isEnabled == true }
                ?: return@launch

            // Continues only when checkAvailability() is true and checkEnabled() is false.
            if (!deviceBatteryLevelRepository.checkAvailability()) return@launch
            if (deviceBatteryLevelRepository.checkEnabled()) return@launch

            if (!dataStoreRepository.hasSeenOnboarding()) return@launch

            // With no radius in the config, a 5000.0 radius is used.
            val radius = bannerConfig.nearestStationRadius?.toDouble() ?: 5000.0

            val station = pbRepository
                .findNearestStation(
                    latitude = location.latitude,
                    longitude = location.longitude,
                    radius = radius,
                )
                .let {
                    // Rides and orders are checked after the network call, so activity that starts
                    // during the request still suppresses the banner.
                    if (websocketInteractor.getActiveOrders().value.isNotEmpty()) return@launch
                    if (websocketInteractor.getActiveRides().value.isNotEmpty()) return@launch
                    when (it) {
                        is Result2.Error -> return@launch
                        is Result2.Success -> it.data
                    }
                }
                .station
                ?: return@launch

            // A missing id becomes an empty string, and missing coordinates become 0.0.
            updateState { mutableState ->
                mutableState.copy(
                    nearestSollaTra = SollaTraArgument(
                        id = station.stationId.orEmpty(),
                        lat = station.location?.lat ?: 0.0,
                        lng = station.location?.lng ?: 0.0,
                    )
                )
            }
            showPbBanner()
        }
    }

    /**
     * Reloads the promotion banner after activity ends; restoreBannerDelayed is started at the
     * same time, not after this coroutine.
     */
    private fun loadBannerState() {
        viewModelScope.launch {
            val promoData = promotionInteractor.loadPromotion(false)
            val isSubsActive = subscriptionPromotionInteractor.hasPromoSubscriptions()
            // The promotion banner needs no promo subscriptions, isTestMode() true and non-null
            // promotion data; otherwise it is set Invisible.
            val showSecondaryBanner =
                !isSubsActive && dataStoreRepository.isTestMode()
            // Trial promotions keep their text for 20000 ms, and all others for 5000 ms.
            val promoDelay = if (promoData?.isTrial == true) 20000L else 5000L
            if (showSecondaryBanner && promoData != null) {
                // The first PromotionActive argument is whether there are no active rides at this
                // moment.
                updateState { mutableState ->
                    mutableState.copy(
                        promotionState = PromotionState.PromotionActive(
                            websocketInteractor.getActiveRides().value.isEmpty(),
                            promoData,
                        ),
                    )
                }
            } else {
                updateState { mutableState ->
                    mutableState.copy(
                        promotionState = PromotionState.Invisible,
                    )
                }
            }
            // Runs in both branches, so the text timer starts even when the promotion is
            // invisible.
            initPromoStateDelayed(promoDelay)
        }
        restoreBannerDelayed()
    }

    /**
     * After 5 s it records that the animation was shown and collapses the referral banner.
     */
    private fun restoreBannerDelayed() {
        viewModelScope.launch {
            delay(5000L)
            dataStoreRepository.setAnimationShown(true)
            updateState { mutableState ->
                mutableState.copy(
                    isReferralBannerCollapsed = true,
                )
            }
        }
    }

    /**
     * Each event maps to exactly one handler. OnCreate is the only path that starts the observers,
     * and the promo-dismiss and power-bank-dismiss events reuse the internal hide routines.
     */
    override fun onEvent(event: MainScreenEvent) {
        when (event) {
            is MainScreenEvent.OnCreate -> loadBaseConfig(
                true
            )

            is MainScreenEvent.OnResume -> onResume()

            is MainScreenEvent.OnFreezeSubscriptionClicked -> onSubscriptionFreezeClicked()

            is MainScreenEvent.OnFreezeSubscriptionClosed -> onSubscriptionFreezeClosed()

            is MainScreenEvent.OnSubscriptionPromoClicked -> onSubscriptionPromoClicked()

            is MainScreenEvent.OnSubscriptionPromoDismiss -> loadPromoState()

            is MainScreenEvent.OnPromotionBannerClicked -> onSecondaryBannerClicked()

            is MainScreenEvent.OnSolteTiaClicked -> onSolteTiaClicked()

            is MainScreenEvent.OnReferralBannerClick -> onInfoTapped()

            is MainScreenEvent.OnGetPbBannerClick -> onNearestGetPbClicked(event.nearestSollaTra)

            is MainScreenEvent.OnGetPbBannerDismiss -> hidePbBanner()
        }
    }

    companion object
}
