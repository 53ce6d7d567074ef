/*
 * Inflates the lock-code item layout and splits the model's code string into single characters,
 * one per digit view, num1 to num4 in order.
 */
package ru.altavan.app.ui.main.activation.list

import android.view.LayoutInflater
import android.view.ViewGroup
import kotlinx.android.synthetic.main.item_end_card_lock_code.view.*
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer

class EndCardLockCodeRenderer : ViewRenderer<EndCardLockCodeModel, SimpleVH>() {

    override fun createViewHolder(parent: ViewGroup): SimpleVH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_end_card_lock_code, parent, false)
        return SimpleVH(view)
    }

    override fun bindView(model: EndCardLockCodeModel, holder: SimpleVH, position: Int) {
        // A code of any other length clears the four views, so they show nothing.
        val code = model.lockCode.toCharArray()
        // CODE_LENGTH equals the number of digit views, so indexes 0 to 3 are always in range
        // here; for example "1234" puts 1 in num1 and 4 in num4, while "123" or "12345" takes the
        // else branch.
        if (code.size == CODE_LENGTH) {
            with(holder.itemView) {
                num1.text = code[0].toString()
                num2.text = code[1].toString()
                num3.text = code[2].toString()
                num4.text = code[3].toString()
            }
        } else {
            // Every view is set on both branches, so no digit from an earlier bind is left
            // showing.
            with(holder.itemView) {
                num1.text = ""
                num2.text = ""
                num3.text = ""
                num4.text = ""
            }
        }
    }

    companion object {
        private const val CODE_LENGTH = 4
    }
}
