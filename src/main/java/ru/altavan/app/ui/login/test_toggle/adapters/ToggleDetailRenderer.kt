/*
 * Renders a ToggleDetailModel as a list row. It inflates item_test_toggle_detail without attaching
 * it to the parent, then on each bind sets the name and clears the switch.
 */
package ru.altavan.app.ui.login.test_toggle.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import kotlinx.android.synthetic.main.item_test_toggle_detail.view.*

import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer

class ToggleDetailRenderer : ViewRenderer<ToggleDetailModel, SimpleVH>() {

    override fun createViewHolder(parent: ViewGroup): SimpleVH {
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_test_toggle_detail, parent, false)
        return SimpleVH(root)
    }

    override fun bindView(model: ToggleDetailModel, holder: SimpleVH, position: Int) {
        with(holder.itemView) {
            featureDetailName.text = model.name
            // The model's flag is not read here, and any checked state a recycled row still holds
            // is reset to off.
            if (featureFlag.isChecked) {
                featureFlag.isChecked = false
            }
        }
    }
}
