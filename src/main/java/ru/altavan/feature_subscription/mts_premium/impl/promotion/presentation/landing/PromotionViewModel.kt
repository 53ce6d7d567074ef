/*
 * Drives a subscription promotion landing screen as an MVI view model. UI events arrive through
 * onAction and go to private handlers. Each handler either rewrites the single
 * BrabeRoPromotionState through updateState or emits a one-off LandingAction side effect for the
 * screen to carry out. onFetchData loads promo data, flag configs and the default card in one pass
 * and sets the screen to content or error, while observePromoBanners keeps landing data in step
 * with a flow. Later handlers read cardView, selectedPeriod and the policy links from current
 * state, so their output depends on what earlier events stored.
 */
package ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.landing

import analytics.AnalyticsLogger
import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import app.pricing.SubscriptionRepository2
import app.pricing.SubscriptionsPromoRepository
import app.result2.Result2
import app.subscription4.SubscriptionTier
import kotlinx.coroutines.launch
import ru.altavan.base_cards.CardInteractor
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.ChangePremiumPeriodConfig
import ru.altavan.core_flagr.api.entity.LinksConfig
import ru.altavan.core_flagr.api.entity.MtsCashbackConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorArgument
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorEntryPoint
import ru.altavan.feature_mts_premium_promotion_impl.presentation.landing.entity.LegalType
import subscription.premium.LandingInfoMapper
import subscription.premium.PeriodLoader
import brabero.promotion.BrabeRoPromotionState
import brabero.promotion.ScreenState

/**
 * Starts from an empty BrabeRoPromotionState; the nullable landingEntryPoint is fixed for the view
 * model's life and picks both the analytics source label and where closing navigates.
 */
internal class BrabeRoPromotionViewModel(
    private val landingEntryPoint: SubscriptionPromoLandingEntryPoint?,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val subscriptionPromotionInteractor: SubscriptionsPromoRepository,
    private val logger: Logger,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val cardInteractor: CardInteractor,
    private val subscriptionPromoBannersMapper: LandingInfoMapper,
    private val analyticsLogger: AnalyticsLogger,
    private val brabeRoPromotionInteractor: PeriodLoader
) : BaseViewModel<BrabeRoPromotionState, LandingAction, PromotionAction>(BrabeRoPromotionState()) {

    /**
     * Sole public entry for screen events; each PromotionAction subtype maps to one handler, and
     * only OnOpenPolicyClicked, OnPeriodChanged and OnCardChanged carry data through.
     */
    fun onAction(event: PromotionAction) {
        when (event) {
            is PromotionAction.OnFetchData -> onFetchData()
            is PromotionAction.OnCloseClicked -> onCloseClicked()
            is PromotionAction.OnBuyClicked -> onBuyClicked()
            is PromotionAction.OnOpenPolicyClicked -> onOpenPolicyClicked(event.legalType)
            is PromotionAction.OnInitObservers -> onInitObservers()
            is PromotionAction.OnPartnersDiscountsClicked -> onPartnersDiscountsClicked()
            is PromotionAction.OnBindCardClicked -> onBindCardClicked()
            is PromotionAction.OnPeriodClicked -> onPeriodClicked()
            is PromotionAction.OnPeriodChanged -> onPeriodChanged(event.selectedPeriod)
            is PromotionAction.OnCardChanged -> onCardChanged(event.cardView)
            is PromotionAction.OnFetchDefaultCard -> onFetchDefaultCard()
        }
    }

    /**
     * Each call starts another collection in viewModelScope, so sending OnInitObservers twice
     * leaves two collectors writing the same state.
     */
    private fun onInitObservers() {
        observePromoBanners()
    }

    private fun observePromoBanners() {
        viewModelScope.launch {
            subscriptionInteractor.getSubscriptionPromoBanners()
                .collect { subscriptionInfoList ->
                    subscriptionInfoList ?: return@collect
                    // When no entry has the MTS_PRIME tier name, null is still handed to the
                    // mapper rather than skipping the update.
                    val subscriptionInfo = subscriptionInfoList.firstOrNull { it.name == SubscriptionTier.MTS_PRIME }
                    val landingInfo = subscriptionPromoBannersMapper.toLandingInfo(subscriptionInfo)
                    // Any emission sets Content, so a flow update can move the screen out of Error
                    // even after onFetchData failed.
                    updateState {
                        it.copy(
                            landingData = landingInfo,
                            screenState = ScreenState.Content
                        )
                    }
                }
        }
    }

    private fun onBindCardClicked() {
        viewModelScope.launch {
            emitSideEffect(LandingAction.ShowCardSelectSheet)
        }
    }

    /**
     * Buying needs a card: with NoCardViewData the card sheet is shown and nothing is logged;
     * otherwise the tap is logged before the purchase flow opens.
     */
    private fun onBuyClicked() {
        viewModelScope.launch {
            mutableState.value.cardView.let { cardViewData ->
                if (cardViewData is CardViewData.NoCardViewData) {
                    emitSideEffect(LandingAction.ShowCardSelectSheet)
                    return@launch
                } else {
                    analyticsLogger.logEvent("subs_promo_screen_view_tap_buy")

                    // Sends the duration of the period in state at tap time, which is null if no
                    // period has been loaded or chosen yet.
                    emitSideEffect(
                        LandingAction.OpenSubscriptionProcess(
                            landingEntryPoint,
                            mutableState.value.selectedPeriod?.durationPeriod
                        )
                    )
                }
            }
        }
    }


    /**
     * Replaces only cardView, leaving period, links and landing data as they were.
     */
    private fun onCardChanged(cardView: CardViewData) {
        viewModelScope.launch {
            updateState {
                it.copy(
                    cardView = cardView
                )
            }
        }
    }

    /**
     * Hands the picker the current duration so it can mark it; null when onPeriodChanged has not
     * yet stored a period.
     */
    private fun onPeriodClicked() {
        viewModelScope.launch {
            emitSideEffect(
                LandingAction.ChangePeriodClicked(
                    landingEntryPoint, mutableState.value.selectedPeriod?.durationPeriod
                )
            )
        }
    }

    private fun onFetchData() {
        viewModelScope.launch {
            // Only the Success branch reads configs and the card; on Error the screen state alone
            // changes, so landing data from an earlier load or the flow stays in state.
            when (val getLandingData = subscriptionPromotionInteractor.getSubscriptionsPromoBanners()) {
                is Result2.Success -> {
                    val data = getLandingData.data
                    val subscriptionInfo = data.firstOrNull { it.name == SubscriptionTier.MTS_PRIME }
                    val landingInfo = subscriptionPromoBannersMapper.toLandingInfo(subscriptionInfo)

                    // A missing LinksConfig leaves all three links at the empty fallback used in
                    // the copy below.
                    val linksConfig = flagrConfigRepository.getFlagrConfig(LinksConfig::class.java)

                    val titleConfig =
                        flagrConfigRepository.getFlagrConfig(MtsCashbackConfig::class.java)

                    // Awaited after the configs and before the state update, so the card appears
                    // together with the landing data.
                    val defaultCard = cardInteractor.getDefaultCard(false)

                    // An absent config and an absent flag both fall back to false.
                    val isChangePeriodEnabled =
                        flagrConfigRepository.getFlagrConfig(ChangePremiumPeriodConfig::class.java)?.isChangePeriodEnabled
                            ?: false

                    // Launches its own coroutine to load the default period; that coroutine writes
                    // only selectedPeriod, so it does not overwrite the fields set below, and it
                    // may finish before or after them.
                    onPeriodChanged(null)

                    // One copy sets every loaded field at once, so the screen never shows content
                    // with links or card from a previous state mixed in.
                    updateState {
                        it.copy(
                            landingData = landingInfo, screenState = ScreenState.Content,
                            entryPoint = landingEntryPoint,
                            cardView = defaultCard,
                            isChangePeriodEnabled = isChangePeriodEnabled,

                            partnersDiscountsLink = linksConfig?.mtsPrimeUrl ?: "",
                            mtsCashback = titleConfig?.cashbackString ?: "",
                            premiumPolicy = linksConfig?.mtsPrimeRulesUrl ?: "",
                            cashbackPolicy = linksConfig?.mtsPrimeCashbackUrl ?: ""
                        )
                    }
                    // Logged only after a successful load, once the state update has run.
                    trackScreenView()
                }

                is Result2.Error -> {
                    updateState {
                        it.copy(screenState = ScreenState.Error)
                    }
                }
            }

        }
    }

    /**
     * Re-reads the default card and replaces only cardView.
     */
    private fun onFetchDefaultCard() {
        viewModelScope.launch {
            val defaultCard = cardInteractor.getDefaultCard(false)
            updateState {
                it.copy(cardView = defaultCard)
            }
        }
    }

    /**
     * A non-null period is stored as given; null means load the default, and a load error returns
     * without touching state, so any earlier selection survives.
     */
    private fun onPeriodChanged(selectedPeriod: SubscriptionPeriodView?) {
        viewModelScope.launch {
            val periodView = selectedPeriod ?: brabeRoPromotionInteractor.loadPrimePeriod().let {
                when (it) {
                    is Result2.Success -> it.data
                    is Result2.Error -> {
                        return@launch
                    }
                }
            }
            updateState {
                it.copy(
                    selectedPeriod = periodView
                )
            }
        }
    }

    /**
     * Both links are read from state when the event arrives, so they reflect the last successful
     * fetch.
     */
    private fun onOpenPolicyClicked(linkType: LegalType) {
        viewModelScope.launch {
            val link = when (linkType) {
                // Only premium rules get VIEWER_PREFIX; the cashback link is passed through
                // unchanged.
                LegalType.PREMIUM_RULES -> VIEWER_PREFIX + mutableState.value.premiumPolicy
                LegalType.CASHBACK_RULES -> mutableState.value.cashbackPolicy
            }
            emitSideEffect(LandingAction.OpenPolicy(link))
        }
    }

    private fun onPartnersDiscountsClicked() {
        viewModelScope.launch {
            // A blank link from a missing config means the tap emits nothing.
            if (mutableState.value.partnersDiscountsLink.isNotBlank()) {
                emitSideEffect(LandingAction.ShowWebView(mutableState.value.partnersDiscountsLink))
            }
        }
    }

    /**
     * Maps the entry point to the source_for_promo_subs parameter; for example Menu logs "menu"
     * and MapBubble logs "label_on_map", while both minute-package entries and null log an empty
     * label.
     */
    private suspend fun trackScreenView() {
        val string = when (landingEntryPoint) {
            SubscriptionPromoLandingEntryPoint.MapBubble -> "label_on_map"
            SubscriptionPromoLandingEntryPoint.Menu -> "menu"
            is SubscriptionPromoLandingEntryPoint.FakeTariff -> "fake"
            is SubscriptionPromoLandingEntryPoint.PerminuteTariff -> "minutes"
            SubscriptionPromoLandingEntryPoint.StartVelriRel -> "fake_pwb"
            SubscriptionPromoLandingEntryPoint.Deeplink -> "deeplink"
            SubscriptionPromoLandingEntryPoint.EndCyroVo -> "end_rate"
            SubscriptionPromoLandingEntryPoint.Banner -> "banner"
            SubscriptionPromoLandingEntryPoint.Referral -> "referral"
            is SubscriptionPromoLandingEntryPoint.MinutePackagesTariff -> ""
            SubscriptionPromoLandingEntryPoint.MinutePackagesSheet -> ""
            null -> ""
        }
        analyticsLogger.logScreenView("subs_promo_screen_view", mapOf("source_for_promo_subs" to string))
    }

    /**
     * Logs the close tap first, then picks navigation from the entry point.
     */
    private fun onCloseClicked() {
        viewModelScope.launch {
            logger.createInfoLog(
                message = "User clicked on the close screen button.",
            ).withType("order")
                .withAction("User clicked on the close screen button.")
                .send()
            // The entry point is read from the constructor, so closing does not depend on whether
            // the fetch has finished or succeeded.
            when (landingEntryPoint) {
                // These entries carry no ride data, so closing simply dismisses the landing.
                SubscriptionPromoLandingEntryPoint.Menu,
                SubscriptionPromoLandingEntryPoint.Deeplink,
                SubscriptionPromoLandingEntryPoint.MapBubble,
                SubscriptionPromoLandingEntryPoint.StartVelriRel,
                SubscriptionPromoLandingEntryPoint.Banner,
                SubscriptionPromoLandingEntryPoint.Referral,
                SubscriptionPromoLandingEntryPoint.EndCyroVo,
                SubscriptionPromoLandingEntryPoint.MinutePackagesSheet,
                -> emitSideEffect(LandingAction.CloseClicked)

                is SubscriptionPromoLandingEntryPoint -> {
                    // Reached for any non-null entry point not listed above, which includes
                    // PerminuteTariff, FakeTariff and MinutePackagesTariff.
                    if (landingEntryPoint is SubscriptionPromoLandingEntryPoint.PerminuteTariff) {
                        val entryPoint = landingEntryPoint as SubscriptionPromoLandingEntryPoint.PerminuteTariff
                        // If either id is missing, the ride cannot be started and the landing
                        // just closes.
                        if (entryPoint.vehicleId != null && entryPoint.tariffId != null) {
                            // Both ids are non-null here; a null isFromQr is sent as false.
                            emitSideEffect(
                                LandingAction.StartRide(
                                    entryPoint.vehicleId ?: "",
                                    entryPoint.tariffId ?: "",
                                    entryPoint.isFromQr ?: false,
                                    entryPoint.isSolteTiaBought
                                )
                            )
                        } else {
                            emitSideEffect(LandingAction.CloseClicked)
                        }
                    } else if (landingEntryPoint is SubscriptionPromoLandingEntryPoint.FakeTariff) {
                        // Unlike PerminuteTariff, FakeTariff always starts the ride, with missing
                        // ids sent as empty strings.
                        val entryPoint = landingEntryPoint as SubscriptionPromoLandingEntryPoint.FakeTariff
                        emitSideEffect(
                            LandingAction.StartRide(
                                entryPoint.vehicleId ?: "",
                                entryPoint.tariffId ?: "",
                                entryPoint.isFromQr ?: false,
                                entryPoint.isSolteTiaBought
                            )
                        )
                    } else if (landingEntryPoint is SubscriptionPromoLandingEntryPoint.MinutePackagesTariff) {
                        val entryPoint = landingEntryPoint as SubscriptionPromoLandingEntryPoint.MinutePackagesTariff
                        // Built from the entry's vendorId and cityId, with TRANSPORT_SHEET as the
                        // entry point and fixed values for the other arguments.
                        val lorroDorArgument = LorroDorArgument(
                            "",
                            "",
                            entryPoint.vendorId,
                            true,
                            null,
                            LorroDorEntryPoint.TRANSPORT_SHEET,
                            entryPoint.cityId
                        )
                        emitSideEffect(
                            LandingAction.ShowLorroDorScreen(lorroDorArgument)
                        )
                    } else {
                        // Any other entry point subtype falls back to a plain close.
                        emitSideEffect(LandingAction.CloseClicked)
                    }
                }

                // Without an entry point there is no ride to resume, so the landing just closes.
                null -> emitSideEffect(LandingAction.CloseClicked)
            }
        }
    }

    companion object {
        // Premium rules are opened through the embedded Google Docs viewer
        private const val VIEWER_PREFIX = "https://docs.google.com/gview?embedded=true&url="
    }
}
