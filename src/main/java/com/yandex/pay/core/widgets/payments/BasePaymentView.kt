/*
 * A vertical list of payment items with a background drawable and fixed spacing between items. The
 * adapter's only delegate is built with onCardClick as its click handler. That handler forwards to
 * the callback stored by setup, so clicks made before setup do nothing. setItems hands a new list
 * to the adapter, which uses PaymentDiffCallback to work out which rows changed.
 */
package com.yandex.pay.core.widgets.payments

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yandex.pay.core.widgets.view.SpacingItemDecoration
import res.DimenResources
import res.DrawableResources
import utils.ContextUtils
import contracts.PaymentItem
import contracts.PlusItem
import contracts.UserCardInfo
import delegates.DelegateFactory
import adapters.AdapterUtils
import adapters.ItemAdapter

internal class BasePaymentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    /**
     * Stays null until setup is called.
     */
    private var onCardClickAction: ((id: UserCardInfo.Id) -> Unit)? = null

    private val adapter = ItemAdapter(
        arrayOf(DelegateFactory.create(::onCardClick)),
        PaymentDiffCallback()
    )

    init {
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        background = ContextUtils.getDrawable(context, DrawableResources.paymentListBackground)

        val spacing = context.resources.getDimensionPixelSize(
            DimenResources.paymentItemSpacing
        )
        addItemDecoration(
            SpacingItemDecoration(context, spacing, spacing)
        )

        setAdapter(adapter)
        AdapterUtils.configure(this)
    }

    private fun onCardClick(id: UserCardInfo.Id) {
        onCardClickAction?.invoke(id)
    }

    fun setup(onCardClickAction: (id: UserCardInfo.Id) -> Unit) {
        this.onCardClickAction = onCardClickAction
    }

    fun setItems(state: List<PaymentItem>) {
        adapter.submitItems(state)
    }

    /**
     * Two items count as the same row only when both are PlusItem with equal card ids. Any other
     * pair, even two equal items of another type, is handled by DiffUtil as a removal plus an
     * insertion. Content equality relies on the items' equals.
     */
    private class PaymentDiffCallback : DiffUtil.ItemCallback<PaymentItem>() {
        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: PaymentItem, newItem: PaymentItem): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: PaymentItem, newItem: PaymentItem): Boolean {
            if (oldItem is PlusItem && newItem is PlusItem) {
                return oldItem.card.id == newItem.card.id
            }
            return false
        }
    }
}
