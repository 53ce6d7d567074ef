/*
 * Renders one selectable finish-cause row. createViewHolder inflates the item layout into a
 * SimpleVH. bindView shows the model's description, switches the background and elevation on the
 * model's select flag, and passes clicks on with the row's adapter position and the model id.
 */
package ru.altavan.app.ui.main.activation.list

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat

import kotlinx.android.synthetic.main.item_zero_rent_cause.view.*

import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer

class RentFinishCauseRenderer : ViewRenderer<RentFinishCauseModel, SimpleVH>() {
    override fun createViewHolder(parent: ViewGroup): SimpleVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_zero_rent_cause, parent, false)
        return SimpleVH(view)
    }

    override fun bindView(model: RentFinishCauseModel, holder: SimpleVH, position: Int) {
        holder.itemView.cause.text = model.description
        // Both branches set background and elevation because recycled holders keep the values of
        // their previous binding. The selected row is raised by the margin_2 dimension, and an
        // unselected row is flat.
        if (model.select) {
            holder.itemView.cause.background = ResourcesCompat.getDrawable(
                    holder.itemView.context.resources, R.drawable.zero_rent_cause_selected_bg, null)
            holder.itemView.cause.elevation = holder.itemView.context.resources.getDimension(R.dimen.margin_2)
        } else {
            holder.itemView.cause.background = ResourcesCompat.getDrawable(
                    holder.itemView.context.resources, R.drawable.zero_rent_cause_not_selected_bg, null)
            holder.itemView.cause.elevation = 0f
        }
        // adapterPosition is read inside the lambda at click time, so it reflects the row's
        // current place after list changes. A null onClick makes the click do nothing.
        holder.itemView.cause.setOnClickListener { model.onClick?.invoke(holder.adapterPosition, model.id) }
    }
}
