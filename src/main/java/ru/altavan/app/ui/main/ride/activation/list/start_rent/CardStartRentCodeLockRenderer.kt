/*
 * Shows a code-lock card: bindView splits the model's lock code into four digit cells and hooks
 * the instruction icon to the model's callback.
 */
package ru.altavan.app.ui.main.ride.activation.list.start_rent

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer

class CardStartRentCodeLockRenderer : ViewRenderer<CardStartRentCodeLockModel, SimpleVH>() {
    companion object{
        /**
         * Number of digit cells in the layout; a code of any other length is not displayed.
         */
        private const val CODE_LENGTH = 4
    }

    override fun createViewHolder(parent: ViewGroup): SimpleVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_start_rent_card_code_lock, parent, false)
        return SimpleVH(view)
    }

    override fun bindView(model: CardStartRentCodeLockModel, holder: SimpleVH, position: Int) {
        // The code's characters as an iterable, so count and elementAt each see one character per
        // digit.
        val codeList = model.lockCode.asIterable()
        if (CODE_LENGTH == codeList.count()) {
            // Example: lockCode "4821" fills the cells with 4, 8, 2, 1; "482" skips this block and
            // leaves the cells with whatever text they already had.
            holder.itemView.findViewById<AppCompatTextView>(R.id.num1).text = codeList.elementAt(0).toString()
            holder.itemView.findViewById<AppCompatTextView>(R.id.num2).text = codeList.elementAt(1).toString()
            holder.itemView.findViewById<AppCompatTextView>(R.id.num3).text = codeList.elementAt(2).toString()
            holder.itemView.findViewById<AppCompatTextView>(R.id.num4).text = codeList.elementAt(3).toString()
        }
        holder.itemView.findViewById<AppCompatImageView>(R.id.showLockInstruction).setOnClickListener {
            model.onInstructionClick?.invoke()
        }
    }
}
