/*
 * Defines the closed set of actions the subscription management code passes around. Some are plain
 * objects and others carry data such as a subscription id, a tier, a period-sheet entry point, a
 * link or a receipt. Because the class is sealed, a `when` over it can be checked for completeness
 * by the compiler.
 */
package subscription.management

import ru.altavan.base_subscriptions.api.entity.BrabeRoSelectPeriodSheetEntryPoint
import ru.altavan.feature_subscription.mts_premium.api.entity.DraneMexEntryState
import app.subscription4.SubscriptionTier

sealed class SubscriptionManagementAction {
    /**
     * The tier is nullable, so handlers must accept a purchase request that names no tier.
     */
    data class OpenSubscriptionPurchaseScreen(
        val type: SubscriptionTier?,
    ) : SubscriptionManagementAction()

    data object OnAcceptRenewal : SubscriptionManagementAction()
    /**
     * Carries both the target subscription id and the entry state for the freeze screen.
     */
    data class OnOpenFreezeScreen(
        val subscriptionId: String,
        val entryState: DraneMexEntryState,
    ) : SubscriptionManagementAction()

    data object OnFreezeUpdate : SubscriptionManagementAction()

    data class ShowSubscriptionCancelFlowV2(val subscriptionId: String) : SubscriptionManagementAction()

    data object OnCancelRenewal : SubscriptionManagementAction()
    data class ShowChangePeriodSheet(
        val selectPeriodSheetEntryPoint: BrabeRoSelectPeriodSheetEntryPoint,
    ) : SubscriptionManagementAction()

    data object Finish : SubscriptionManagementAction()
    data class ShowErrorToast(
        val message: String,
    ) : SubscriptionManagementAction()

    data class ShowSheetWebView(
        val link: String,
    ) : SubscriptionManagementAction()

    data object FetchPaidPremiumPeriod : SubscriptionManagementAction()
    data object ShowCardSelectSheet : SubscriptionManagementAction()
    data object ShowFrozenBottomSheet : SubscriptionManagementAction()
    /**
     * The receipt may be null, so a handler cannot assume one is present.
     */
    data class OpenReceipt(val receipt: String?) : SubscriptionManagementAction()
    data object OnInitSubscriptionManagement : SubscriptionManagementAction()
}
