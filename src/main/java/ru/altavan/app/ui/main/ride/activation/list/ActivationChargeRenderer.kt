/*
 * Inflates and fills the charge row. The battery indicator gets the model's percentage, and one
 * text line shows the remaining time and kilometres, naming hours only when there are any.
 */
package ru.altavan.app.ui.main.ride.activation.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer
import ru.altavan.app.widget.RoundedBatteryIndicator

class ActivationChargeRenderer : ViewRenderer<ActivationChargeModel, SimpleVH>() {

	override fun createViewHolder(parent: ViewGroup): SimpleVH {
		// The row is inflated with attachToRoot set to false so that RecyclerView can attach it
		// itself.
		val inflater = LayoutInflater.from(parent.context)
		return SimpleVH(inflater.inflate(R.layout.recycler_item_activation_charge, parent, false))
	}

	override fun bindView(model: ActivationChargeModel, holder: SimpleVH, position: Int) {
		with(holder.itemView) {
			findViewById<RoundedBatteryIndicator>(R.id.chargeIndicator).setBatteryLevel(model.batteryPercent, true)
			// With zero hours the shorter string leaves hours out: 0 h, 45 min and 30 km uses the
			// minutes-and-km form with 45 and 30. Negative hours also take this branch, and a null
			// context leaves the text null.
			findViewById<AppCompatTextView>(R.id.chargeInfo).text = if (model.remainChargeHours > 0) {
				context?.getString(R.string.order_start_charge_hours_minutes_km_android,
					model.remainChargeHours,
					model.remainChargeMinutes,
					model.remainKm)
			} else {
				context?.getString(R.string.order_start_charge_minutes_km_android,
					model.remainChargeMinutes,
					model.remainKm)
			}
		}
	}

}
