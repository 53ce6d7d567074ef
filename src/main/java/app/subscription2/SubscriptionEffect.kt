/*
 * Sealed set of effects a subscription screen reacts to, such as toasts, sheets, web pages,
 * navigation and closing. Each subclass carries just the data that its reaction needs.
 */
package app.subscription2

import ru.altavan.base_subscriptions.api.entity.BrabeRoSelectPeriodSheetEntryPoint
import ru.altavan.feature_subscription.mts_premium.api.entity.DraneMexEntryState

sealed class SubscriptionEffect {
    /**
     * Carries a ready message, unlike the connection error below, which has no text.
     */
    data class ShowErrorToast(val message: String) : SubscriptionEffect()
    data object ShowConnectionErrorToast : SubscriptionEffect()
    data object ShowCardSelectSheet : SubscriptionEffect()
    data class ShowWebView(val link: String) : SubscriptionEffect()
    data object ShowTelsaNixScreen : SubscriptionEffect()
    data object ShowSymeLixScreen : SubscriptionEffect()
    /**
     * This effect, like the freeze and receipt effects, addresses the subscription by its string
     * id.
     */
    data class OpenCancellationFlowV2(val subscriptionId: String) : SubscriptionEffect()
    data class OpenFreezeScreen(val subscriptionId: String, val entryState: DraneMexEntryState) : SubscriptionEffect()
    data class ShowChangePeriodSheet(val selectPeriodSheetEntryPoint: BrabeRoSelectPeriodSheetEntryPoint) : SubscriptionEffect()

    data class ShowReceiptScreen(val subscriptionId: String) : SubscriptionEffect()
    data object CloseScreenEffect : SubscriptionEffect()
}
