/*
 * Title and link of one receipt, shown as a list item.
 */
package ru.altavan.app.ui.main.orderSummary

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class OrderSummaryReceipt(
        val title: String,
        val url: String
) : RecyclerAdapterItem
