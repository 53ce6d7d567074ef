package ew

import com.yandex.pay.base.api.CurrencyCode

/**
 * The order summary row: its label, how many items the order has and its total, or a loading row.
 */
data class SummaryItemState(
    val mode: ViewMode,
    val label: String?,
    val count: Int,
    val amount: String,
    val currencyCode: CurrencyCode,
    val isEnabled: Boolean,
) {
    enum class ViewMode {
        LOADING, NORMAL
    }

    companion object {
        fun empty(): SummaryItemState = SummaryItemState(
            mode = ViewMode.LOADING,
            label = null,
            count = 0,
            amount = "0",
            currencyCode = CurrencyCode.RUB,
            isEnabled = false,
        )
    }
}
