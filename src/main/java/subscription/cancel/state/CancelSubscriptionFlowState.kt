/*
 * The immutable state of the cancel flow. Its defaults are an empty id and end date, no price
 * period, no reasons and LoadingScreen.
 */
package subscription.cancel.state

import ru.altavan.data_subscription.api.entity.response.CancelReason
import ru.altavan.data_subscription.api.entity.response.PricePeriod

data class CancelSubscriptionFlowState(
    val subscriptionId: String = "",
    val pricePeriod: PricePeriod? = null,
    val subscriptionEndDate: String = "",
    val screenState: CancelFlowScreen = CancelFlowScreen.LoadingScreen,
    val reasons: List<CancelReason> = emptyList(),
    val selectedReasonsIds: List<String> = emptyList(),
) {

    /**
     * Each screen has an optional logging name. It is null for the cancelled, saved and loading
     * screens, so callers must handle a missing name.
     */
    enum class CancelFlowScreen(val logScreenName: String?) {
        FirstHoldScreen("retention_screen_scooter"),
        SecondHoldScreen("retention_screen_subscription"),
        ThirdHoldScreen("retention_screen_expensive"),
        SummaryScreen("retention_screen_summary"),
        SubscriptionCancelledScreen(null),
        SubscriptionSavedScreen(null),
        SubscriptionCancelReasonsScreen("retention_screen_reason"),
        LoadingScreen(null)
    }
}
