/*
 * Inflates the electro lock card. On each bind it shows or hides the open-lock button from the
 * model and routes the button's clicks to the model's callback.
 */
package ru.altavan.app.ui.main.ride.activation.list.end_rent

import android.view.LayoutInflater
import android.view.ViewGroup
import kotlinx.android.synthetic.main.item_end_card_electro_lock.view.*
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer
import ru.altavan.app.utils.visible

class EndCardElectroRenderer : ViewRenderer<EndCardElectroModel, SimpleVH>() {
    override fun createViewHolder(parent: ViewGroup) =
        SimpleVH(LayoutInflater.from(parent.context).inflate(R.layout.item_end_card_electro_lock, parent, false))

    override fun bindView(model: EndCardElectroModel, holder: SimpleVH, position: Int) {
        holder.itemView.openLock.visible(model.isLockButtonVisible)
        // The listener reads onOpenLock at click time, not at bind time, so a callback assigned
        // after binding still runs; a null callback makes the click do nothing.
        holder.itemView.openLock.setOnClickListener { model.onOpenLock?.invoke() }
    }
}
