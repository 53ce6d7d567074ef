/*
 * Renders each OrderSummaryReceipt as a row inflated from history_receipt_item, putting its title
 * into receiptTitle and passing the receipt to onClick when the row is tapped.
 */
package ru.altavan.app.ui.main.orderSummary

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer

class ReceiptAdapterRenderer(private val onClick: (OrderSummaryReceipt) -> Unit) : ViewRenderer<OrderSummaryReceipt, SimpleVH>() {

    override fun createViewHolder(parent: ViewGroup): SimpleVH {
        val inflater = LayoutInflater.from(parent.context)
        return SimpleVH(inflater.inflate(R.layout.history_receipt_item, parent, false))
    }

    override fun bindView(model: OrderSummaryReceipt, holder: SimpleVH, position: Int) {
        with(holder.itemView) {
            findViewById<TextView>(R.id.receiptTitle).text = model.title
            // The listener is set again on every bind, so a recycled row reports the receipt it
            // currently shows.
            setOnClickListener { onClick(model) }
        }
    }
}
