/*
 * Maps the receipt URLs of an order into summary items, each paired with a localized label
 * numbered from one.
 */
package ru.altavan.app.data.interactor

import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.data.api.model.order_history.OrderReceiptsResponse
import ru.altavan.app.ui.main.orderSummary.OrderSummaryReceipt

object OrderReceiptMapper {

    fun mapToReceiptsList(model: OrderReceiptsResponse): List<OrderSummaryReceipt> {
        return model.receipts.mapIndexed { index, url ->
            val receiptIndex = index + 1
            val number = App.context.getString(R.string.ride_summary_receipt_android, receiptIndex)
            return@mapIndexed OrderSummaryReceipt(number, url)
        }
    }
}
