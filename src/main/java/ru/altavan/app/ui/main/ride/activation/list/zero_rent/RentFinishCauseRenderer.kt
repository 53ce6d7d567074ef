/*
 * Inflates and binds cause rows for the list. Each row shows its model's description and looks
 * selected or unselected according to the select flag. Taps go to the model's onClick callback
 * along with the adapter position and the id.
 */
package ru.altavan.app.ui.main.ride.activation.list.zero_rent

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat

import kotlinx.android.synthetic.main.item_zero_rent_cause.view.*

import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer

class RentFinishCauseRenderer :
    ViewRenderer<RentFinishCauseModel, SimpleVH>() {

    override fun createViewHolder(parent: ViewGroup): SimpleVH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_zero_rent_cause, parent, false)
        return SimpleVH(view)
    }

    override fun bindView(
        model: RentFinishCauseModel,
        holder: SimpleVH,
        position: Int
    ) {
        // Only the description is shown here; the title is not rendered.
        holder.itemView.cause.text = model.description
        // Both branches set the background and the elevation, so a recycled holder never keeps the
        // previous row's look.
        if (model.select) {
            holder.itemView.cause.background = ResourcesCompat.getDrawable(
                holder.itemView.context.resources,
                R.drawable.zero_rent_cause_selected_bg,
                null
            )

            // The row is raised by the margin_2 dimension, which getDimension returns already
            // converted to pixels.
            holder.itemView.cause.elevation =
                holder.itemView.context.resources.getDimension(R.dimen.margin_2)
        } else {
            holder.itemView.cause.background = ResourcesCompat.getDrawable(
                holder.itemView.context.resources,
                R.drawable.zero_rent_cause_not_selected_bg,
                null
            )
            holder.itemView.cause.elevation = 0f
        }

        holder.itemView.cause.setOnClickListener {
            // The adapter position is read when the tap happens, not at bind time, so it follows
            // later moves. A tap does nothing if onClick is null.
            model.onClick?.invoke(holder.adapterPosition, model.id)
        }
    }
}
