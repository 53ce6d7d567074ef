/*
 * Draws one amount chip. The amount is shown as a compact price, and the text color and background
 * switch when the chip is inverted. A touch listener shrinks the view on press, restores it on
 * release or cancel, and fires the click on release. The click callback receives the amount and
 * the holder's position.
 */
package app.ui.amount

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.animateScale
import app.ui.extensions.formatCompactPrice
import app.ui.extensions.getColor
import payment.ui2.ColorRes
import payment.ui2.DrawableRes
import payment.ui2.IdRes
import payment.ui2.LayoutRes
import java.math.BigDecimal

class AmountViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val amountText: TextView = view.findViewById(IdRes.amountText)

    fun bind(
        amount: Int,
        isInverted: Boolean,
        onItemClick: (amount: Int, position: Int) -> Unit
    ) {
        amountText.text = formatCompactPrice(BigDecimal(amount))

        amountText.setTextColor(itemView.getColor(if (isInverted) ColorRes.amountTextInverted else ColorRes.amountText))

        amountText.setBackgroundResource(if (isInverted) {
            DrawableRes.amountBackgroundInverted
        } else DrawableRes.amountBackground)

        // Both listeners are replaced on every bind, so a recycled holder only reports the amount
        // it was last bound to.
        itemView.setOnClickListener { view ->
            dispatchItemClick(onItemClick, amount, this, view)
        }
        itemView.setOnTouchListener { view, motionEvent -> handleTouch(view, motionEvent) }
    }

    private fun dispatchItemClick(
        onItemClick: (amount: Int, position: Int) -> Unit,
        amount: Int,
        holder: AmountViewHolder,
        view: View
    ) {
        // layoutPosition is read when the click happens, not when the holder was bound.
        onItemClick(amount, holder.layoutPosition)
    }

    // Shrinks the item while it is pressed and clicks it on release
    private fun handleTouch(view: View, event: MotionEvent): Boolean {
        // Returning true consumes every event, so the view's own click detection never runs.
        // Calling performClick on ACTION_UP is what triggers the click listener set in bind.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                view.animateScale(MAGNITUDE)
            }

            MotionEvent.ACTION_UP -> {
                view.performClick()
                view.animateScale(DEFAULT_SCALE)
            }

            MotionEvent.ACTION_CANCEL -> {
                view.animateScale(DEFAULT_SCALE)
            }
        }

        return true
    }

    companion object {

        /**
         * Pressed scale: the item shrinks to 96% of its normal size.
         */
        private const val MAGNITUDE = 0.96f
        private const val DEFAULT_SCALE = 1.0f

        fun create(parent: ViewGroup): AmountViewHolder =
            AmountViewHolder(
                LayoutInflater.from(parent.context).inflate(LayoutRes.itemAmount, parent, false)
            )
    }
}
