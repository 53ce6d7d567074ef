/*
 * Shows the loading layout while isLoading is true and the receipt list otherwise. While loading,
 * only back navigation is wired, and the possibly null purchase list is not passed on.
 */
package app.receipt.view

import androidx.compose.runtime.Composable
import ru.altavan.data_subscription.api.entity.response.UserTransactionInfoResponse

@Composable
fun SubscriptionReceiptsContent(
    onBackClick: () -> Unit,
    onReceiptItemClicked: (url: String?) -> Unit,
    lastPurchases: List<UserTransactionInfoResponse.UserTransaction>?,
    isLoading: Boolean,
) {
    if (isLoading) {
        SubscriptionReceiptsLoadingView(onBackClick)
    } else SubscriptionReceiptsView(
        onBackClick = onBackClick,
        onReceiptItemClicked = onReceiptItemClicked,
        list = lastPurchases
    )
}
