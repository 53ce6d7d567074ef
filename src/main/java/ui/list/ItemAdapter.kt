package ui.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ui.result.ResultInfoItem

/**
 * Shows a list of result info items in a RecyclerView with one view type; the item count and each
 * bound row come straight from data, indexed by adapter position.
 */
class ItemAdapter(
    private val data: List<ResultInfoItem>
) : RecyclerView.Adapter<ItemViewHolder>() {
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder.create(parent)

    override fun getItemCount(): Int = data.size
}
