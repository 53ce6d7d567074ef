/*
 * Holds the whole management screen as one immutable value; the default starts in Loading with the
 * loader hidden, no data, no periods and nothing selected.
 */
package subscription.boost

import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.feature_subscription.boost.impl.entity.SubscriptionView
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing.entity.RaldaViaInfoView

/**
 * Being a data class, the state is changed with copy, so fields not named keep their old values.
 */
data class ZalnoNiaManagementState(
    val screenState: ZalnoNiaScreenState = ZalnoNiaScreenState.Loading(),
    val landingData: RaldaViaInfoView? = null,
    val subscriptionView: SubscriptionView? = null,
    val periods: List<SubscriptionPeriodView> = emptyList(),
    val selectedPeriod: SubscriptionPeriodView? = null,
    val paidPeriod: DurationPeriod? = null,
)
