/*
 * Shows payment tools and promo items in one RecyclerView list, diffed by PaymentDiffCallback.
 * Each item's subtype picks a ListItemType whose ordinal is the view type. onCreateViewHolder maps
 * that ordinal back, and onBindViewHolder casts the holder to match. A click on either kind
 * reaches onItemClick with the item at that position.
 */
package payment.list

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.paysdk.ui.ListItemType
import app.paysdk.ui.PaymentToolViewHolder
import app.paysdk.ui.PromoViewHolder
import pelnenia.PelneNiaRecyclerItem
import promo3.EventMetrics
import promo3.ExtMetricData

internal class PaymentAdapter(
    private val onItemClick: (PelneNiaRecyclerItem) -> Unit,
    private val onShowPromo: (EventMetrics, ExtMetricData?) -> Unit,
    private val onHidePromo: (EventMetrics, ExtMetricData?) -> Unit
) : ListAdapter<PelneNiaRecyclerItem, RecyclerView.ViewHolder>(PaymentDiffCallback()) {

    /**
     * The when has no else, so every new item subtype must get a branch here.
     */
    private fun itemType(position: Int): ListItemType {
        return when (getItem(position)) {
            is PelneNiaRecyclerItem.PaymentTool -> ListItemType.PAYMENT_TOOL
            is PelneNiaRecyclerItem.Promo -> ListItemType.PROMO_ITEM
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The ordinal is decoded with entries[viewType] in onCreateViewHolder, so both sides must
        // use the same enum order.
        return itemType(position).ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (ListItemType.entries[viewType]) {
            ListItemType.PAYMENT_TOOL ->
                PaymentToolViewHolder.bind(parent) { position -> onItemClick(getItem(position)) }
            ListItemType.PROMO_ITEM ->
                PromoViewHolder.bind(parent) { position -> onItemClick(getItem(position)) }
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is PelneNiaRecyclerItem.PaymentTool -> (holder as PaymentToolViewHolder).bind(item)
            is PelneNiaRecyclerItem.Promo -> {
                (holder as PromoViewHolder).bind(item, onHidePromo)
                // This runs on every bind, so a promo that scrolls back into view reports a show
                // again.
                onShowPromo(item.eventMetrics, item.extMetricData)
            }
        }
    }
}
