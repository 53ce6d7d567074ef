package subscription.purchase

import ru.altavan.base_subscriptions.api.entity.AvailableSubscriptionsView
import ru.altavan.feature_subscription.api.entity.SubscriptionBuyBottomSheetArgument

/** What the subscription purchase screen shows: the loader, the carousel, or nothing to buy. */
enum class ScreenState { Loading, Content, Empty }

/** The purchase screen's events, as SubscriptionBuyViewModel handles them. */
sealed class SubscriptionBuyEvent {
    data object LoadSubscriptions : SubscriptionBuyEvent()
    data class ManagementClicked(val link: String) : SubscriptionBuyEvent()
    data class SubscriptionSelected(val view: AvailableSubscriptionsView) : SubscriptionBuyEvent()
    data object LinkClicked : SubscriptionBuyEvent()
    data object PurchaseClicked : SubscriptionBuyEvent()
    data object RefreshCards : SubscriptionBuyEvent()
    data object SendInitialActions : SubscriptionBuyEvent()
    data class OpenDeeplink(val deeplink: String?) : SubscriptionBuyEvent()
}

/** What SubscriptionBuyViewModel asks the screen to do. */
sealed class SubscriptionBuyAction {
    /** Open the partner's page at [url] when there is one, otherwise the purchase sheet for [argument]. */
    data class PurchaseAction(val url: String?, val argument: SubscriptionBuyBottomSheetArgument) : SubscriptionBuyAction()
    /** Manage the subscription [id], on the partner's page at [url] when there is one. */
    data class ManagementAction(val id: String, val url: String?) : SubscriptionBuyAction()
    data class PromoAction(val url: String) : SubscriptionBuyAction()
    data class DeeplinkAction(val deeplink: String) : SubscriptionBuyAction()
    data object NavigateEvent : SubscriptionBuyAction()
    data object RenewEvent : SubscriptionBuyAction()
}
