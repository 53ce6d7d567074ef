/*
 * Inflates the lock row, shows or hides its open-lock button according to the model, and forwards
 * button taps to the model's onOpenLock callback.
 */
package ru.altavan.app.ui.main.activation.list

import android.view.LayoutInflater
import android.view.ViewGroup
import kotlinx.android.synthetic.main.item_end_card_electro_lock.view.*
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer
import ru.altavan.app.utils.visible

class EndCardElectroRenderer : ViewRenderer<EndCardElectroModel, SimpleVH>() {

    override fun createViewHolder(parent: ViewGroup): SimpleVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_end_card_electro_lock, parent, false)
        return SimpleVH(view)
    }

    override fun bindView(model: EndCardElectroModel, holder: SimpleVH, position: Int) {
        holder.itemView.openLock.visible(model.isLockButtonVisible)
        // The listener is reattached on each bind, so a recycled holder invokes the current
        // model's callback. A null callback makes the tap do nothing.
        holder.itemView.openLock.setOnClickListener {
            model.onOpenLock?.invoke()
        }
    }
}
