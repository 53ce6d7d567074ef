/*
 * Tells whether a subscription's status is either Active or Expired.
 */
package subscription.management

import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse.Subscription

class SubscriptionActiveChecker() {
    /**
     * A null subscription gives false, since the safe call yields null and matches neither status.
     */
    fun isActiveOrExpired(subscription: Subscription?) =
        subscription?.status == Subscription.Status.Active
                || subscription?.status == Subscription.Status.Expired
}
