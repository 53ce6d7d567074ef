/*
 * Receives callbacks when the chosen subscription id or subscription period changes.
 */
package app.subscription.routing

import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView

interface SubscriptionSelectionListener {

    fun onSubscriptionChanged(newSubscriptionId: String)

    fun onPeriodSelected(selectedPeriod: SubscriptionPeriodView)

}
