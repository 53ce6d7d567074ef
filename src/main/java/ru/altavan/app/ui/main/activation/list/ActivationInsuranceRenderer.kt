/*
 * Inflates the insurance row and binds it. The insurance flag picks both the icon drawable and the
 * on or off caption, and a tap anywhere on the row passes the flag to the model's callback.
 */
package ru.altavan.app.ui.main.activation.list

import android.view.LayoutInflater
import android.view.ViewGroup
import kotlinx.android.synthetic.main.recycler_item_activation_insurance.view.*
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer

class ActivationInsuranceRenderer : ViewRenderer<ActivationInsuranceModel, SimpleVH>() {

    override fun createViewHolder(parent: ViewGroup): SimpleVH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.recycler_item_activation_insurance, parent, false)
        return SimpleVH(view)
    }

    override fun bindView(model: ActivationInsuranceModel, holder: SimpleVH, position: Int) {
        // Both branches set the icon and the caption, so a recycled holder never keeps the
        // previous item's state.
        if (model.insurance) {
            holder.itemView.insuranceIcon.setBackgroundResource(R.drawable.ic_activation_insurance_on)
            holder.itemView.insuranceInfo.text = holder.itemView.context?.resources?.getString(R.string.order_start_insurance_on)

        } else {
            holder.itemView.insuranceIcon.setBackgroundResource(R.drawable.ic_activation_insurance_off)
            holder.itemView.insuranceInfo.text = holder.itemView.context?.resources?.getString(R.string.order_start_insurance_off)
        }
        // model.insurance is read when the tap happens, so the callback gets the value current at
        // that moment. The tap does nothing while onClick is null.
        holder.itemView.setOnClickListener {
            model.onClick?.invoke(model.insurance)
        }
    }
}
