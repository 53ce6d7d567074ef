package ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ui.res.IdRes
import ui.res.LayoutIds
import ui.result.ResultInfoItem

/**
 * Holds the title and value views of one result info row, found once at construction by id.
 */
class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val titleView: TextView = view.findViewById(IdRes.itemTitle)
    private val valueView: TextView = view.findViewById(IdRes.itemValue)

    fun bind(data: ResultInfoItem) {
        titleView.text = data.title
        // A non-null valueRes is set as a string resource and wins; only when it is null is
        // valueText shown.
        data.valueRes?.let(valueView::setText) ?: run { valueView.text = data.valueText }
    }

    companion object {
        fun create(parent: ViewGroup): ItemViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // Passing parent supplies its layout params, while attachToRoot false leaves attaching
            // the view to the RecyclerView.
            val view = layoutInflater.inflate(LayoutIds.resultInfoItem, parent, false)
            return ItemViewHolder(view)
        }
    }
}
