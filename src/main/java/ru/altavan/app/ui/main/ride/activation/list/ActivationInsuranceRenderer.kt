/*
 * Draws the insurance row in one of two states, picking the icon background and the label from the
 * model's flag. Taps go to the model's callback along with the flag.
 */
package ru.altavan.app.ui.main.ride.activation.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer

class ActivationInsuranceRenderer : ViewRenderer<ActivationInsuranceModel, SimpleVH>() {

	override fun createViewHolder(parent: ViewGroup): SimpleVH {
		val inflater = LayoutInflater.from(parent.context)
		return SimpleVH(inflater.inflate(R.layout.recycler_item_activation_insurance, parent, false))
	}

	override fun bindView(model: ActivationInsuranceModel, holder: SimpleVH, position: Int) {
		// Both branches set the icon and the text, so a recycled view never keeps the other
		// state's look.
		if (model.insurance) {
			holder.itemView.findViewById<AppCompatImageView>(R.id.insuranceIcon).setBackgroundResource(R.drawable.ic_activation_insurance_on)
			holder.itemView.findViewById<AppCompatTextView>(R.id.insuranceInfo).text = holder.itemView.context?.resources?.getString(R.string.order_start_insurance_on)
		} else {
			holder.itemView.findViewById<AppCompatImageView>(R.id.insuranceIcon).setBackgroundResource(R.drawable.ic_activation_insurance_off)
			holder.itemView.findViewById<AppCompatTextView>(R.id.insuranceInfo).text = holder.itemView.context?.resources?.getString(R.string.order_start_insurance_off)
		}
		// The listener is set again on every bind, so a reused holder calls the callback of the
		// model now bound. The flag is read from the model when the tap happens, and a tap does
		// nothing if no callback is set.
		holder.itemView.setOnClickListener { model.onClick?.invoke(model.insurance) }
	}

}
