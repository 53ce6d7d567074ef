/*
 * Inflates the add-card row and forwards taps on the whole row to the bound item's onClick.
 */
package ru.altavan.app.widget.bank_card.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer

class CardAddRenderer : ViewRenderer<CardAddItem, SimpleVH>() {
    override fun createViewHolder(parent: ViewGroup) =
        SimpleVH(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_add_bank_card, parent, false
                )
        )

    /**
     * Each bind replaces the listener, so a recycled view calls the newest item's callback; a null
     * onClick makes the tap do nothing.
     */
    override fun bindView(model: CardAddItem, holder: SimpleVH, position: Int) {
        holder.itemView.setOnClickListener { model.onClick?.invoke() }
    }
}
