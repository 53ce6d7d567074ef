/*
 * Shows a list of SimpleService items in a RecyclerView, one DateViewHolder per item, with every
 * row sharing the same click callback. setItems replaces the whole list and redraws all rows.
 */
package app.payment.ui2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import catalog.SimpleService

class DateListAdapter(private val onItemClick: (SimpleService) -> Unit) : RecyclerView.Adapter<DateViewHolder>() {
    private var items: List<SimpleService> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateViewHolder = DateViewHolder.create(parent)

    /**
     * The click handler is set again on every bind because holders are reused across positions.
     */
    override fun onBindViewHolder(holder: DateViewHolder, position: Int) = holder.bind(items[position], onItemClick)

    fun setItems(items: List<SimpleService>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size
}
