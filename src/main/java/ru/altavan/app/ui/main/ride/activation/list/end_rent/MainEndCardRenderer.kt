/*
 * Binds the main end card by mapping the model's lock kind to an icon and a description, and shows
 * the instruction button only for a bike lock. Only the bike branch sets a click listener on that
 * button, and the listener reads the model's callback at click time. The other renderers in this
 * package reuse the same item_end_card layout and hide that button themselves.
 */
package ru.altavan.app.ui.main.ride.activation.list.end_rent

import android.view.LayoutInflater
import android.view.ViewGroup
import kotlinx.android.synthetic.main.item_end_card.view.*
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer
import ru.altavan.app.utils.visible

class MainEndCardRenderer : ViewRenderer<MainEndCardModel, SimpleVH>() {
    override fun createViewHolder(parent: ViewGroup) = SimpleVH(LayoutInflater.from(parent.context).inflate(R.layout.item_end_card, parent, false))

    override fun bindView(model: MainEndCardModel, holder: SimpleVH, position: Int) {
        with(holder) {
            // A null lock sets neither icon nor description, so the view keeps what it held.
            when (model.lock) {
                MainEndCardModel.Lock.BIKE -> {
                    itemView.emoji.setImageResource(R.drawable.ic_lock_end_card)
                    itemView.description.text = itemView.context.getString(R.string.order_end_cards_bike_lock)
                    // This is the only place the listener is set, so a holder recycled from a bike
                    // card keeps it, though the visibility line below hides the button for other
                    // kinds.
                    itemView.showLockInstruction.setOnClickListener { model.onInstructionClick?.invoke() }
                }
                MainEndCardModel.Lock.SCOOTER_CARBINE -> {
                    itemView.emoji.setImageResource(R.drawable.ic_chain)
                    itemView.description.text = itemView.context.getString(R.string.order_end_card_scooter_lock_carbine)
                }
                MainEndCardModel.Lock.SCOOTER_WITHOUT_LOCK -> {
                    itemView.emoji.setImageResource(R.drawable.ic_scooter_end_crad)
                    itemView.description.text = itemView.context.getString(R.string.order_end_cards_park)
                }
                MainEndCardModel.Lock.SCOOTER_FREE -> {
                    itemView.emoji.setImageResource(R.drawable.emoji_relieved)
                    itemView.description.text = itemView.context.getString(R.string.order_end_cards_nopark)
                }
                null -> Unit
            }
            // Runs for every kind, including null, so a recycled holder never leaves the button
            // visible on a non-bike card.
            itemView.showLockInstruction.visible(model.lock == MainEndCardModel.Lock.BIKE)
        }
    }
}
