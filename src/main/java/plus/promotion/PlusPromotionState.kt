/*
 * Holds one immutable snapshot of the Plus promotion landing screen: the loading flag, the landing
 * content, the chosen subscription period, the screen phase and the entry point. All fields have
 * defaults, so an empty constructor gives the starting state.
 */
package plus.promotion

import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.feature_subscription.plus.api.entity.SubscriptionSelectedPeriodData
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.landing.entity.PlusLandingInfoView

data class PlusPromotionState(
    val isLoading: Boolean = false,
    val landingData: PlusLandingInfoView? = null,
    val selectedPeriodData: SubscriptionSelectedPeriodData = SubscriptionSelectedPeriodData(),
    val screenState: PlusScreenState = PlusScreenState.Loading,
    val entryPoint: SubscriptionPromoLandingEntryPoint? = null
)
