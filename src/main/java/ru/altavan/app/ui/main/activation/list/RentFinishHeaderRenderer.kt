/*
 * Draws the header row for RentFinishHeaderModel by inflating a fixed layout into a SimpleVH.
 */
package ru.altavan.app.ui.main.activation.list

import android.view.LayoutInflater
import android.view.ViewGroup

import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer

class RentFinishHeaderRenderer : ViewRenderer<RentFinishHeaderModel, SimpleVH>() {
    override fun createViewHolder(parent: ViewGroup): SimpleVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_zero_rent_cause_header, parent, false)
        return SimpleVH(view)
    }

    /**
     * Left empty because the model has no fields, so the header shows only what the layout was
     * inflated with.
     */
    override fun bindView(model: RentFinishHeaderModel, holder: SimpleVH, position: Int) {
    }
}
