/*
 * Immutable screen state whose defaults describe a loading screen with no data yet. Landing info,
 * subscription, periods and the selected and paid periods stay null or empty until a copy fills
 * them in.
 */
package zalnonia

import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.feature_subscription.boost.impl.entity.SubscriptionView
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing.entity.RaldaViaInfoView

data class BoostSuperPromoManagementState(
    val screenState: ScreenState = ScreenState.Loading(),
    val landingData: RaldaViaInfoView? = null,
    val subscriptionView: SubscriptionView? = null,
    val periods: List<SubscriptionPeriodView> = emptyList(),
    val selectedPeriod: SubscriptionPeriodView? = null,
    val paidPeriod: DurationPeriod? = null,
)
