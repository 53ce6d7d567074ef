/*
 * Inflates the shared end-card layout and binds an EndPhotoCardModel with a fixed icon, choosing
 * the description from isBike.
 */
package ru.altavan.app.ui.main.activation.list

import android.view.LayoutInflater
import android.view.ViewGroup
import kotlinx.android.synthetic.main.item_end_card.view.*
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer

class PhotoEndCardRenderer : ViewRenderer<EndPhotoCardModel, SimpleVH>() {

    override fun createViewHolder(parent: ViewGroup): SimpleVH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_end_card, parent, false)
        return SimpleVH(view)
    }

    override fun bindView(model: EndPhotoCardModel, holder: SimpleVH, position: Int) {
        with(holder.itemView) {
            emoji.setImageResource(R.drawable.ic_end_card_camera)
            // Both branches set the text, so a reused view never keeps a description from an
            // earlier bike or non-bike item.
            description.text = if (model.isBike) {
                context.getString(R.string.order_end_card_photo_bike)
            } else {
                context.getString(R.string.order_end_cards_make_photo)
            }
        }
    }
}
