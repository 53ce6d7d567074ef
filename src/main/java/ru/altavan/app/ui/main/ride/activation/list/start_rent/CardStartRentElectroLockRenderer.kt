/*
 * Renders the electronic-lock card: bindView picks the description text by vehicle type, shows the
 * instruction icon only when a callback exists, and hooks both buttons to the model's callbacks.
 */
package ru.altavan.app.ui.main.ride.activation.list.start_rent

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer
import ru.altavan.app.utils.visible

class CardStartRentElectroLockRenderer : ViewRenderer<CardStartRentElectroLockModel, SimpleVH>() {
    override fun createViewHolder(parent: ViewGroup): SimpleVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_start_rent_card_electro_lock, parent, false)
        return SimpleVH(view)
    }

    override fun bindView(model: CardStartRentElectroLockModel, holder: SimpleVH, position: Int) {
        // Visibility is decided from onInstructionClick at bind time, so assigning the callback
        // afterwards needs another bind to change the icon.
        holder.itemView.findViewById<AppCompatImageView>(R.id.showLockInstruction).visible(model.onInstructionClick != null)
        // isBike true selects the bike unlock text; false, the default, selects the
        // electronic-lock text.
        if (model.isBike) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.description).text = holder.itemView.context.getString(R.string.order_start_cards_unlock_bike)
        } else {
            holder.itemView.findViewById<AppCompatTextView>(R.id.description).text = holder.itemView.context.getString(R.string.order_start_cards_unlock_electronic)
        }
        // Both listeners read the model's callbacks when tapped, so a null callback makes the tap
        // do nothing.
        holder.itemView.findViewById<AppCompatTextView>(R.id.openLock).setOnClickListener {
            model.onOpenLock?.invoke()
        }
        holder.itemView.findViewById<AppCompatImageView>(R.id.showLockInstruction).setOnClickListener {
            model.onInstructionClick?.invoke()
        }
    }
}
