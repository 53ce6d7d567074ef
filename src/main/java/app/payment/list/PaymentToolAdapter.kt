/*
 * Adapter for a list that mixes bank items and payment method items: it maps each kind to a view
 * type, creates the matching holder and binds it with one shared click callback. Items are
 * compared by ToolDiffCallback, and a Boolean payload changes only a payment method row's spinner
 * instead of binding it fully.
 */
package app.payment.list

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import sbp.SbpListItem
import sbp.SbpListItem.BankItem
import sbp.SbpListItem.PaymentMethodItem

internal class PaymentToolAdapter(
    private val onItemClick: (SbpListItem) -> Unit,
) : ListAdapter<SbpListItem, RecyclerView.ViewHolder>(
    ToolDiffCallback()
) {

    companion object

    /**
     * Makes every row bind again, which also clears any spinner shown after a click.
     */
    fun refresh() {
        notifyDataSetChanged()
    }

    /**
     * These numbers must match onCreateViewHolder: 0 for banks and 1 for payment methods.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is BankItem -> 0
        is PaymentMethodItem -> 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts depend on onCreateViewHolder having built the holder for the same view type.
        when (val item = getItem(position)) {
            is BankItem -> {
                (holder as HeaderViewHolder).bind(item, onItemClick)
            }
            is PaymentMethodItem -> {
                (holder as ToolViewHolder).bind(item, onItemClick)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            0 -> HeaderViewHolder.create(parent)
            1 -> ToolViewHolder.create(parent)
            else -> throw IllegalArgumentException("Unknown viewType: $viewType")
        }

    /**
     * With no payload the full bind runs; otherwise the last Boolean payload sets the spinner,
     * e.g. payloads [true, false] hide it, and payloads without a Boolean change nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val isNeedShowProgress = payloads.filterIsInstance<Boolean>().lastOrNull() ?: return
            // Bank rows have no partial update, so their spinner stays as it is.
            when (getItem(position)) {
                is BankItem -> Unit
                is PaymentMethodItem -> (holder as ToolViewHolder).setLoading(isNeedShowProgress)
            }
        }
    }
}
