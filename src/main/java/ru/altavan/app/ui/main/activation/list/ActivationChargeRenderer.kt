/*
 * Inflates the charge row and fills it from an ActivationChargeModel. The battery indicator
 * receives the model's percentage, and one formatted string reports the remaining time and
 * distance.
 */
package ru.altavan.app.ui.main.activation.list

import android.view.LayoutInflater
import android.view.ViewGroup
import kotlinx.android.synthetic.main.recycler_item_activation_charge.view.*
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer

class ActivationChargeRenderer : ViewRenderer<ActivationChargeModel, SimpleVH>() {

    override fun createViewHolder(parent: ViewGroup): SimpleVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_item_activation_charge, parent, false)
        return SimpleVH(view)
    }

    override fun bindView(model: ActivationChargeModel, holder: SimpleVH, position: Int) {
        holder.itemView.chargeIndicator.setBatteryLevel(
            model.batteryPercent,
            true
        )

        // Hours are shown only when positive. For 2 h 15 min and 40 km, the hours-minutes-km
        // string gets all three values. For 0 h 15 min, the minutes-km string is used and hours
        // are left out.
        val texts = if (model.remainChargeHours > 0) {
            holder.itemView.context?.getString(
                R.string.order_start_charge_hours_minutes_km_android,
                model.remainChargeHours,
                model.remainChargeMinutes,
                model.remainKm
            )
        } else {
            holder.itemView.context?.getString(
                R.string.order_start_charge_minutes_km_android,
                model.remainChargeMinutes,
                model.remainKm
            )
        }
        holder.itemView.chargeInfo.text = texts
    }
}
