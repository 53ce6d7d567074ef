/*
 * Shows PaymentSource items in a RecyclerView through SourceViewHolder rows that share one click
 * callback. setItems swaps in a new list, while refresh redraws the current list without replacing
 * it.
 */
package app.payment.ui2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.payment.source.PaymentSource

class SourceListAdapter(private val onItemClick: (PaymentSource) -> Unit) : RecyclerView.Adapter<SourceViewHolder>() {
    private var items: List<PaymentSource> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SourceViewHolder = SourceViewHolder.create(parent)

    override fun onBindViewHolder(holder: SourceViewHolder, position: Int) = holder.bind(items[position], onItemClick)

    fun setItems(items: List<PaymentSource>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * Rebinding every row also clears each cell's loading flag, because bind calls
     * setLoading(false).
     */
    fun refresh() {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size
}
