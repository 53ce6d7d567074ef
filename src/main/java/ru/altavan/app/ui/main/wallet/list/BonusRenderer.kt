/*
 * Binds each BonusModel to an inflated item_packet_bonus row. It sets the cost and bonus texts and
 * picks a smile icon from the status. It shows or hides the hot group, sets the selected look, and
 * sends clicks to the model's onClick.
 */
package ru.altavan.app.ui.main.wallet.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.item_packet_bonus.view.*
import ru.altavan.app.R
import ru.altavan.app.domain.entity.PacketBonusEntity
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer
import ru.altavan.app.utils.gone
import ru.altavan.app.utils.show

class BonusRenderer : ViewRenderer<BonusModel, SimpleVH>(){

    override fun createViewHolder(parent: ViewGroup): SimpleVH {
        return SimpleVH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_packet_bonus, parent, false)
        )
    }

    override fun bindView(model: BonusModel, holder: SimpleVH, position: Int) {
        holder.itemView.bonusCost.text = model.cost
        // An empty bonus string selects the no-bonus text. Otherwise the bonus value is formatted
        // into packets_plus_bonus.
        holder.itemView.bonus.text = if (model.bonus.isNotEmpty()){
            holder.itemView.context?.getString(R.string.packets_plus_bonus, model.bonus)
        }else{
            holder.itemView.context?.getString(R.string.packets_no_bonus)
        }
        holder.itemView.smile.setImageResource(
            when(model.status){
                PacketBonusEntity.Status.MINIMAL -> R.drawable.bonus_smile_minimal
                PacketBonusEntity.Status.MAX -> R.drawable.bonus_smile_max
                PacketBonusEntity.Status.HOT -> R.drawable.bonus_smile_hot
                else -> R.drawable.bonus_smile_medium
            }
        )
        // Both branches set visibility, so a reused row never keeps the previous item's state.
        if (model.hot){
            holder.itemView.group1.show()
        }else{
            holder.itemView.group1.gone()
        }
        // A selected package gets the active background and a margin_5 elevation. Otherwise it
        // gets the inactive background with zero elevation.
        if (model.isChanged){
            holder.itemView.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.packet_bonus_active_bg)
            holder.itemView.elevation = holder.itemView.context.resources.getDimension(R.dimen.margin_5)
        }else{
            holder.itemView.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.packet_bonus_inactive_bg)
            holder.itemView.elevation = 0f
        }
        // adapterPosition is read when the click happens, not at bind time. A null onClick makes
        // the click do nothing.
        holder.itemView.setOnClickListener {
            model.onClick?.invoke(holder.adapterPosition, model)
        }
    }
}
