/*
 * RecyclerView holder whose subclasses fill their view from one model in bind.
 */
package ru.altavan.app.ui.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<M>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(item: M)
}
