package ru.altavan.app.ui.main.ride.activation.list.start_rent

import android.view.LayoutInflater
import android.view.ViewGroup

import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer

/**
 * Inflates the static hint card; bindView is empty because the model has no data or callbacks to
 * apply.
 */
class CardStartRentFindHintRenderer : ViewRenderer<CardStartRentFindHintModel, SimpleVH>() {
    override fun createViewHolder(parent: ViewGroup): SimpleVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_start_rent_card_hint, parent, false)
        return SimpleVH(view)
    }

    /**
     * Nothing to rebind, so a recycled holder shows the layout exactly as inflated.
     */
    override fun bindView(model: CardStartRentFindHintModel, holder: SimpleVH, position: Int) {}
}
