/*
 * Inflates the lock-code card and spreads a four-character code over four separate text views, one
 * character per view.
 */
package ru.altavan.app.ui.main.ride.activation.list.end_rent

import android.view.LayoutInflater
import android.view.ViewGroup
import kotlinx.android.synthetic.main.item_end_card_lock_code.view.*
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer

class EndCardLockCodeRenderer : ViewRenderer<EndCardLockCodeModel, SimpleVH>() {

    companion object {
        /**
         * Matches the four views num1 to num4 in the layout; only a code of exactly this length is
         * shown.
         */
        private const val CODE_LENGTH = 4
    }

    override fun createViewHolder(parent: ViewGroup) =
        SimpleVH(LayoutInflater.from(parent.context).inflate(R.layout.item_end_card_lock_code, parent, false))

    override fun bindView(model: EndCardLockCodeModel, holder: SimpleVH, position: Int) {
        // Each character goes to its own view as is, with no check that it is a digit.
        val lockCode = model.lockCode.toCharArray()
        // Any other length, including empty, clears all four views, so they show nothing.
        // "4721" fills num1 to num4 with 4, 7, 2, 1.
        if (lockCode.size == CODE_LENGTH) {
            holder.itemView.num1.text = lockCode[0].toString()
            holder.itemView.num2.text = lockCode[1].toString()
            holder.itemView.num3.text = lockCode[2].toString()
            holder.itemView.num4.text = lockCode[3].toString()
        } else {
            // Clearing matters because a recycled holder would otherwise keep the digits of an
            // earlier code.
            holder.itemView.num1.text = ""
            holder.itemView.num2.text = ""
            holder.itemView.num3.text = ""
            holder.itemView.num4.text = ""
        }
    }
}
