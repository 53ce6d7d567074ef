/*
 * Forwards the subscription details flow for the given subscription's id into the calling
 * collector.
 */
package app.subscription2

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse

internal suspend fun FlowCollector<Any?>.manageSubscriptionLambda(
    viewModel: SubscriptionManagementViewModel,
    subscription: UserSubscriptionsResponse.Subscription?,
) {
    // A null subscription still triggers the lookup, using an empty id.
    emitAll(viewModel.subscriptionInteractor.getSubscriptionDetails(subscription?.id ?: ""))
}
