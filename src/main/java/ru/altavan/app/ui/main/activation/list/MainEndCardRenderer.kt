/*
 * Inflates the shared end-card layout and fills its icon and description from the lock type in a
 * MainEndCardModel. Each enum value maps to exactly one drawable and one string resource, and the
 * view is changed only inside the matching branch.
 */
package ru.altavan.app.ui.main.activation.list

import android.view.LayoutInflater
import android.view.ViewGroup
import kotlinx.android.synthetic.main.item_end_card.view.*
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer

class MainEndCardRenderer : ViewRenderer<MainEndCardModel, SimpleVH>() {

    override fun createViewHolder(parent: ViewGroup): SimpleVH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_end_card, parent, false)
        return SimpleVH(view)
    }

    override fun bindView(model: MainEndCardModel, holder: SimpleVH, position: Int) {
        when (model.lock) {
            MainEndCardModel.Lock.BIKE -> {
                with(holder.itemView) {
                    emoji.setImageResource(R.drawable.ic_lock_end_card)
                    description.text =
                        context.getString(R.string.order_end_cards_bike_lock)
                }
            }
            // Uses the same icon as BIKE; only the description string differs.
            MainEndCardModel.Lock.SCOOTER_CARBINE -> {
                with(holder.itemView) {
                    emoji.setImageResource(R.drawable.ic_lock_end_card)
                    description.text =
                        context.getString(R.string.order_end_card_scooter_lock_carbine)
                }
            }
            // SCOOTER_WITHOUT_LOCK and SCOOTER_FREE each get their own icon, unlike the two lock
            // cases above.
            MainEndCardModel.Lock.SCOOTER_WITHOUT_LOCK -> {
                with(holder.itemView) {
                    emoji.setImageResource(R.drawable.ic_scooter_end_crad)
                    description.text =
                        context.getString(R.string.order_end_cards_park)
                }
            }
            MainEndCardModel.Lock.SCOOTER_FREE -> {
                with(holder.itemView) {
                    emoji.setImageResource(R.drawable.emoji_relieved)
                    description.text =
                        context.getString(R.string.order_end_cards_nopark)
                }
            }
            // Nothing is set here, so the icon and text stay as they already are in the view, from
            // the layout or from an earlier bind.
            null -> {}
        }
    }
}
