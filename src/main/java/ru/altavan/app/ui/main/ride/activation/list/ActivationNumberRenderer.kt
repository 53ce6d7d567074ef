/*
 * Shows an identifier string in a row and sets the row's start margin. The item at adapter
 * position zero gets a fixed dimension, and every other item gets the layout's own margin as read
 * at inflation.
 */
package ru.altavan.app.ui.main.ride.activation.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer

class ActivationNumberRenderer : ViewRenderer<ActivationNumberModel, SimpleVH>() {

	/**
	 * One value shared by every holder this renderer creates, so it holds the margin from the
	 * latest inflation.
	 */
	private var defaultMarginStart = 0

	override fun createViewHolder(parent: ViewGroup): SimpleVH {
		val inflater = LayoutInflater.from(parent.context)
		val view = inflater.inflate(R.layout.recycler_item_activation_identifer, parent, false)
		defaultMarginStart = (view.layoutParams as RecyclerView.LayoutParams).marginStart
		return SimpleVH(view)
	}

	override fun bindView(model: ActivationNumberModel, holder: SimpleVH, position: Int) {
		//Fix margin for first
		if (holder.adapterPosition == 0) {
			val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
			// getDimension returns pixels as a float, and toInt truncates it, so 52.5 becomes 52.
			params.marginStart = holder.itemView.context.resources.getDimension(R.dimen.margin_20).toInt()
			holder.itemView.layoutParams = params
		} else {
			// Restoring the default matters because a holder that once sat at position zero may be
			// reused lower down and would otherwise keep the first row's margin.
			val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
			params.marginStart = defaultMarginStart
			holder.itemView.layoutParams = params
		}
		holder.itemView.findViewById<AppCompatTextView>(R.id.identiferInfo).text = model.number
	}

}
