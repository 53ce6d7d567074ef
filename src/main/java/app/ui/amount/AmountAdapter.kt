/*
 * Supplies preset amounts to a RecyclerView and lets one extra amount be put at position 0, where
 * it is drawn inverted. customAmountCount holds the list size from the last full set, so a larger
 * current size means an amount was added.
 */
package app.ui.amount

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class AmountAdapter(
    private val onItemClick: (amount: Int, position: Int) -> Unit
) : RecyclerView.Adapter<AmountViewHolder>() {

    /**
     * Never reset, not even by setAmounts, so every addAmount call after the first is ignored for
     * the adapter's lifetime.
     */
    private var isAdding = false
    private var amounts = arrayListOf(
        300,
        500,
        600,
        1000,
        1500,
        2000
    )
    private var customAmountCount = amounts.size

    // A custom amount can be put at the top of the list only once
    fun addAmount(amount: Int) {
        if (isAdding) {
            return
        }

        isAdding = true

        amounts.add(0, amount)

        notifyDataSetChanged()
    }

    fun setAmounts(preparedAmounts: ArrayList<Int>) {
        amounts = preparedAmounts
        customAmountCount = amounts.size
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: AmountViewHolder, position: Int) {
        val amount = amounts[position]
        // The added custom amount is shown inverted
        holder.bind(
            amount,
            customAmountCount < amounts.size && position == 0,
            onItemClick
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AmountViewHolder =
        AmountViewHolder.create(parent)

    override fun getItemCount(): Int = amounts.size

}
