/*
 * Two flow collectors copy incoming subscription data into the view model's state through
 * updateState, each changing only its own fields. The first turns the user's current subscription
 * into the view, clears loading and sets the renewal flag. The second builds a period label from
 * the available subscriptions. Both collectors ignore null emissions.
 */
package subscription.management

import kotlinx.coroutines.flow.FlowCollector
import ru.altavan.data_subscription.api.entity.response.AvailableSubscriptionsResponse
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse
import ru.altavan.feature_subscription.impl.presentation.management.entity.toView
import app.subscription4.SubscriptionTier

internal class SubscriptionStateCollector(
    private val viewModel: SubscriptionManagementViewModel
) : FlowCollector<UserSubscriptionsResponse.Subscription?> {
    override suspend fun emit(value: UserSubscriptionsResponse.Subscription?) {
        // A null emission leaves state untouched, so isLoading stays true until a non-null
        // subscription arrives.
        val subscription = value ?: return
        viewModel.updateState {
            // isRenewal is true only for the Active status; any other status sets it false.
            it.copy(
                subscription = subscription.toView(),
                isLoading = false,
                isRenewal = subscription.status == UserSubscriptionsResponse.Subscription.Status.Active
            )
        }
    }
}

internal class PeriodsStateCollector(
    private val viewModel: SubscriptionManagementViewModel
) : FlowCollector<List<AvailableSubscriptionsResponse.Subscription>?> {
    override suspend fun emit(value: List<AvailableSubscriptionsResponse.Subscription>?) {
        val availableSubscriptions = value ?: return
        // Takes the first mapped subscription of the matching tier and picks one of its price
        // periods. If there is no such tier or it has no periods, the text is empty.
        val periodText = viewModel.availableSubscriptionsMapper.mapAvailableSubscriptions(
            subscriptions = availableSubscriptions,
            context = viewModel.context.applicationContext
        ).firstOrNull { it.type == SubscriptionTier.MTS_PRIME }
            .let { subscription ->
                val periods = subscription?.pricePeriods
                    ?.map {
                        // Example: with periods A and B and a paid duration equal to B's, the text
                        // comes from B; if no period matches, it comes from A.
                        viewModel.availableSubscriptionsMapper.mapPricePeriod(
                            period = it,
                            context = viewModel.context.applicationContext
                        )
                    }
                    ?: emptyList()
                // Prefer the paid period, otherwise fall back to the first one
                periods.firstOrNull { it.durationPeriod == subscription?.paidDurationPeriod }
                    ?: periods.firstOrNull()
            }?.periodText ?: ""

        // An empty text matches the state default, which marks the value as not yet received.
        viewModel.updateState { it.copy(paidPeriodText = periodText) }
    }
}
