package ru.altavan.app.ui.base.list

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * Class responsible for creating view and binding data by its own.
 */
abstract class ViewRenderer<M : RecyclerAdapterItem, VH : RecyclerView.ViewHolder> {

    /**
     * Creates view and view holder.
     *
     * @param parent parent view that will have created one as child.
     * @return holder that will have binded field.
     */
    abstract fun createViewHolder(parent: ViewGroup): VH

    /**
     * Populates view holder with data given by model.
     *
     * @param model data model.
     * @param holder view holder that should be populated.
     * @param position position of model in list.
     */
    abstract fun bindView(model: M, holder: VH, position: Int)
}
