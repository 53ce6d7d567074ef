/*
 * A horizontal carousel of payment methods holding card items, Plus items and new-card items, each
 * with its own adapter delegate. Each delegate's click goes through a private handler to the
 * matching callback stored by setClickActions, so clicks before that call do nothing. setItems
 * submits a new list, and CarouselDiffCallback matches rows by type and id value. An item
 * decoration gives every item the same left and right padding, read from a dimension resource.
 */
package com.yandex.pay.core.widgets.payments

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import res.DimenResources
import utils.ContextUtils
import contracts.CardItem
import contracts.CarouselItem
import contracts.NewCardItem
import contracts.PlusItem
import contracts.UserCardInfo
import carousel.CardDelegateFactory
import carousel.NewCardDelegateFactory
import carousel.PlusDelegateFactory
import plus.PlusCardInfo
import adapters.AdapterUtils
import adapters.ItemAdapter

internal class CarouselPaymentMethodsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    private var onNewCardClickAction: (() -> Unit)? = null
    private var onPlusItemClickAction: ((id: PlusCardInfo.Id) -> Unit)? = null
    private var onCardClickAction: ((id: UserCardInfo.Id) -> Unit)? = null

    private var adapter = ItemAdapter(
        arrayOf(
            CardDelegateFactory.create(::onCardClick),
            PlusDelegateFactory.create(::onPlusItemClick),
            NewCardDelegateFactory.create(::onNewCardClick)
        ),
        CarouselDiffCallback()
    )

    private val edgePadding: Int

    init {
        // getDimension returns a float, and toInt drops the fraction, so 12.7 becomes 12.
        edgePadding = ContextUtils.getDimension(context, DimenResources.carouselEdgePadding).toInt()
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        setAdapter(adapter)

        addItemDecoration(object : ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: State
            ) {
                // Both sides of every item get edgePadding, so with a padding of 8 adjacent items
                // sit 16 apart, while the first and last items sit 8 in from the list edges.
                outRect.right = edgePadding
                outRect.left = edgePadding
            }
        })

        AdapterUtils.configure(this)
    }

    private fun onCardClick(id: UserCardInfo.Id) {
        onCardClickAction?.invoke(id)
    }

    private fun onNewCardClick() {
        onNewCardClickAction?.invoke()
    }

    private fun onPlusItemClick(id: PlusCardInfo.Id) {
        onPlusItemClickAction?.invoke(id)
    }

    fun setItems(state: List<CarouselItem>) {
        adapter.submitItems(state)
    }

    fun setClickActions(
        onNewCardClickAction: () -> Unit,
        onPlusItemClickAction: ((id: PlusCardInfo.Id) -> Unit),
        onCardClickAction: ((id: UserCardInfo.Id) -> Unit)
    ) {
        this.onNewCardClickAction = onNewCardClickAction
        this.onPlusItemClickAction = onPlusItemClickAction
        this.onCardClickAction = onCardClickAction
    }

    private class CarouselDiffCallback : DiffUtil.ItemCallback<CarouselItem>() {
        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: CarouselItem, newItem: CarouselItem): Boolean {
            return oldItem == newItem
        }

        /**
         * Card and Plus items match on the raw value of their ids. Any two NewCardItem entries
         * count as the same row and are then compared with equals. Items of different types never
         * match.
         */
        override fun areItemsTheSame(oldItem: CarouselItem, newItem: CarouselItem): Boolean {
            if (oldItem is CardItem && newItem is CardItem) {
                return oldItem.card.info.id.value == newItem.card.info.id.value
            } else if (oldItem is PlusItem && newItem is PlusItem) {
                return oldItem.card.id.value == newItem.card.id.value
            } else if (oldItem is NewCardItem && newItem is NewCardItem) {
                return true
            }
            return false
        }
    }
}
