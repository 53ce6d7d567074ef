/*
 * Renders identifier rows in a list and gives the first row a margin_20 start margin. The start
 * margin read from a freshly inflated layout is kept in a renderer field and restored for every
 * other position.
 */
package ru.altavan.app.ui.main.activation.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.recycler_item_activation_identifer.view.*
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer

class ActivationNumberRenderer : ViewRenderer<ActivationNumberModel, SimpleVH>() {

    /**
     * Shared by all holders this renderer creates, and it stays 0 until createViewHolder has run
     * at least once.
     */
    private var defaultMarginStart = 0

    override fun createViewHolder(parent: ViewGroup): SimpleVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_item_activation_identifer, parent, false)
        defaultMarginStart = (view.layoutParams as RecyclerView.LayoutParams).marginStart
        return SimpleVH(view)
    }

    override fun bindView(model: ActivationNumberModel, holder: SimpleVH, position: Int) {
        // The margin is reassigned in both branches because holders are recycled. Without this, a
        // holder first bound at position 0 would keep margin_20 when reused elsewhere. NO_POSITION
        // (-1) falls to the default branch.
        if (holder.adapterPosition == 0) {
            val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
            lp.marginStart = holder.itemView.context.resources.getDimension(R.dimen.margin_20).toInt()
            holder.itemView.layoutParams = lp
        } else {
            val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
            lp.marginStart = defaultMarginStart
            holder.itemView.layoutParams = lp
        }
        holder.itemView.identiferInfo.text = model.number
    }
}
