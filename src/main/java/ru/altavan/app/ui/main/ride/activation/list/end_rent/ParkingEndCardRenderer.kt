/*
 * Binds the parking end card on the shared item_end_card layout. It hides the instruction button,
 * shows the ok icon, and picks bike or general parking text from isBike.
 */
package ru.altavan.app.ui.main.ride.activation.list.end_rent

import android.view.LayoutInflater
import android.view.ViewGroup
import kotlinx.android.synthetic.main.item_end_card.view.*
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer
import ru.altavan.app.utils.gone

class ParkingEndCardRenderer : ViewRenderer<EndParkingCardModel, SimpleVH>() {

    override fun createViewHolder(parent: ViewGroup) = SimpleVH(LayoutInflater.from(parent.context).inflate(R.layout.item_end_card, parent, false))

    override fun bindView(model: EndParkingCardModel, holder: SimpleVH, position: Int) {
        holder.itemView.showLockInstruction.gone()
        holder.itemView.emoji.setImageResource(R.drawable.ic_ok)
        // A true isBike gives the bike parking string; false gives the verify-disturbance string.
        holder.itemView.description.text = if (model.isBike) holder.itemView.context.getString(R.string.order_end_card_parking_bike) else holder.itemView.context.getString(R.string.order_end_cards_verify_disturbance)
    }
}
