/*
 * Screen state holding the shown subscription id, its purchase transactions, and a loading flag
 * that starts true.
 */
package subscription

import ru.altavan.data_subscription.api.entity.response.UserTransactionInfoResponse

data class SubscriptionReceiptState(
    val actualSubscriptionId: String = "",
    val lastPurchases: List<UserTransactionInfoResponse.UserTransaction> = emptyList(),
    val isLoading: Boolean = true,
)
