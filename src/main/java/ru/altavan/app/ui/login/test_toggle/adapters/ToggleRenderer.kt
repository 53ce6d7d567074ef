/*
 * Renders a ToggleModel row and forwards user actions to the ToggleListener given at construction.
 * Each bind sets the name, shows an options button only when sub-features exist, and rebinds the
 * switch listener.
 */
package ru.altavan.app.ui.login.test_toggle.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import kotlinx.android.synthetic.main.item_test_toggle.view.*

import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer
import ru.altavan.app.ui.login.test_toggle.ToggleListener
import ru.altavan.app.utils.gone
import ru.altavan.app.utils.show

class ToggleRenderer(val listener: ToggleListener) : ViewRenderer<ToggleModel, SimpleVH>() {

    override fun createViewHolder(parent: ViewGroup): SimpleVH {
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_test_toggle, parent, false)
        return SimpleVH(root)
    }

    override fun bindView(model: ToggleModel, holder: SimpleVH, position: Int) {
        with(holder.itemView) {
            featureName.text = model.name
            // Null and empty lists both hide the button, so onDetailClick fires only for rows that
            // have sub-features.
            if (!model.subFeaturesList.isNullOrEmpty()) {
                featureOptionsButton.setOnClickListener {
                    // adapterPosition is read when the click happens, not at bind time, so it
                    // follows later moves in the list.
                    listener.onDetailClick(holder.adapterPosition, model)
                }
                featureOptionsButton.show()
            } else {
                featureOptionsButton.gone()
            }
            featureToggle.setOnCheckedChangeListener { _, isChecked ->
                listener.onToggleSwitch(holder.adapterPosition, isChecked)
            }
        }
    }
}
