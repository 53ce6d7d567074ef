/*
 * Bundles what a promotion landing screen shows into one value with read-only properties, so each
 * change produces a new copy instead of editing fields in place.
 */
package brabero.promotion

import ru.altavan.base_cards.CardViewData
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.feature_mts_premium_promotion_impl.presentation.landing.entity.BrabeRoLandingInfoView

/**
 * Defaults describe the first frame: ScreenState.Loading, no landing data, entry point or period,
 * period change off, a NoCardViewData card and empty texts, while isLoading starts false.
 */
data class BrabeRoPromotionState(
    val isLoading: Boolean = false,
    val landingData: BrabeRoLandingInfoView? = null,
    val screenState: ScreenState = ScreenState.Loading,
    val entryPoint: SubscriptionPromoLandingEntryPoint? = null,
    val cardView: CardViewData = CardViewData.NoCardViewData(),
    val selectedPeriod: SubscriptionPeriodView? = null,
    val isChangePeriodEnabled: Boolean = false,
    val partnersDiscountsLink: String = "",
    val mtsCashback: String = "",
    val premiumPolicy: String = "",
    val cashbackPolicy: String = "",
)
