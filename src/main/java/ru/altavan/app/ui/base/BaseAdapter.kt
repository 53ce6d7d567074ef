package ru.altavan.app.ui.base

import androidx.recyclerview.widget.RecyclerView

/** A list adapter over [BaseViewHolder]s: [replace] sets the items, [onClickListener] hears taps on a row (its item and position). */
abstract class BaseAdapter<M, VH : BaseViewHolder<M>> : RecyclerView.Adapter<VH>() {

    private val items = mutableListOf<M>()
    private var clickListener: ((M?, Int) -> Unit)? = null

    fun replace(newItems: List<M>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun onClickListener(listener: (M?, Int) -> Unit) {
        clickListener = listener
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(items[position])
        holder.itemView.setOnClickListener {
            val at = holder.bindingAdapterPosition
            clickListener?.invoke(items.getOrNull(at), at)
        }
    }
}
