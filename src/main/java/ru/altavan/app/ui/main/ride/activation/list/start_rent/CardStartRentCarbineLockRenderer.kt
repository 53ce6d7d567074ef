/*
 * Inflates the carbine-lock card and connects its instruction icon to the model's callback on each
 * bind.
 */
package ru.altavan.app.ui.main.ride.activation.list.start_rent

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView

import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer

class CardStartRentCarbineLockRenderer : ViewRenderer<CardStartRentCarbineLockModel, SimpleVH>() {
    override fun createViewHolder(parent: ViewGroup): SimpleVH {
        // With attachToRoot false, parent supplies the layout params, but the list attaches the
        // view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_start_rent_card_carbine_lock, parent, false)
        return SimpleVH(view)
    }

    override fun bindView(model: CardStartRentCarbineLockModel, holder: SimpleVH, position: Int) {
        // The callback is read at tap time, so one assigned after binding still fires, and a null
        // one ignores the tap.
        holder.itemView.findViewById<AppCompatImageView>(R.id.showLockInstruction).setOnClickListener {
            model.onInstructionClick?.invoke()
        }
    }
}
