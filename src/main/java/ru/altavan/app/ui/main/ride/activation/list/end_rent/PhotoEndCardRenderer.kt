/*
 * Binds the photo end card on the shared item_end_card layout. It hides the instruction button,
 * shows a camera icon, and picks bike or general photo text from isBike.
 */
package ru.altavan.app.ui.main.ride.activation.list.end_rent

import android.view.LayoutInflater
import android.view.ViewGroup
import kotlinx.android.synthetic.main.item_end_card.view.*
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer
import ru.altavan.app.utils.gone

class PhotoEndCardRenderer : ViewRenderer<EndPhotoCardModel, SimpleVH>() {

    override fun createViewHolder(parent: ViewGroup) =
        SimpleVH(LayoutInflater.from(parent.context).inflate(R.layout.item_end_card, parent, false))

    override fun bindView(model: EndPhotoCardModel, holder: SimpleVH, position: Int) {
        // Hidden because the shared layout carries the bike instruction button, which only
        // MainEndCardRenderer shows.
        holder.itemView.showLockInstruction.gone()
        holder.itemView.emoji.setImageResource(R.drawable.ic_end_card_camera)
        holder.itemView.description.text = if (model.isBike) holder.itemView.context.getString(R.string.order_end_card_photo_bike) else holder.itemView.context.getString(R.string.order_end_cards_make_photo)
    }
}
