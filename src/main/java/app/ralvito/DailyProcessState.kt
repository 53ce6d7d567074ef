/*
 * Immutable screen state: optional receipt link and price, plus loading and error flags, all empty
 * by default.
 */
package app.ralvito

data class DailyProcessState(
    val receiptUrl: String? = null,
    val price: String? = null,
    val isLoading: Boolean = false,
    val isError: Boolean = false
)
