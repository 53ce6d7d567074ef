/*
 * Shows a ride's cost breakdown as one list row by inflating the cost layout and filling four text
 * fields from the model, each formatted through a string resource.
 */
package ru.altavan.app.ui.main.survey.renderers

import android.view.LayoutInflater
import android.view.ViewGroup
import kotlinx.android.synthetic.main.item_happiness_ride_cost.view.*
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer
import ru.altavan.app.ui.main.survey.model.HappinessCostModel

class HappinessCostRenderer : ViewRenderer<HappinessCostModel, SimpleVH>() {

	override fun createViewHolder(parent: ViewGroup): SimpleVH {
		// Inflates with attachToRoot false because the RecyclerView attaches the row itself.
		return SimpleVH(LayoutInflater.from(parent.context).inflate(R.layout.item_happiness_ride_cost, parent, false))
	}

	override fun bindView(model: HappinessCostModel, holder: SimpleVH, position: Int) {
		holder.itemView.apply {
			val res = this.context
			// The start cost, time cost and total share the price_rub format, while the ride time
			// on the next line uses its own ride_time_format string.
			itemHappinessCostStartSum.text = res.getString(R.string.price_rub, model.startCost)
			itemHappinessCostTime.text = res.getString(R.string.ride_time_format, model.rideTime)
			itemHappinessCostTimeSum.text = res.getString(R.string.price_rub, model.timeCost)
			itemHappinessCostTotalSum.text = res.getString(R.string.price_rub, model.totalCost)
		}
	}

}
