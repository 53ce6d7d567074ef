/*
 * One immutable value holding the offered subscriptions, the selected one, button text, a link and
 * two periods, starting in the Loading screen state.
 */
package subscription.purchase

import ru.altavan.base_subscriptions.api.entity.AvailableSubscriptionsView
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView

data class SubscriptionPurchaseState(
    val subscriptionsInfo: List<AvailableSubscriptionsView>? = listOf(),
    val selectedSubscription: AvailableSubscriptionsView? = null,
    val btnText: String = "",
    val mtsAdvertisingLink: String? = null,
    val screenState: ScreenState = ScreenState.Loading,
    val paidPeriod: SubscriptionPeriodView? = null,
    val defaultPeriod: SubscriptionPeriodView? = null,
)
