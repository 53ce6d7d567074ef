package ru.altavan.app.ui.base.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.lang.reflect.ParameterizedType

/**
 * One list of rows of several kinds: each row is drawn by the registered renderer whose model type
 * (ViewRenderer's first type argument) the row is an instance of.
 */
class SingleRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val data = mutableListOf<RecyclerAdapterItem>()
    private val renderers = mutableListOf<Pair<Class<*>, ViewRenderer<RecyclerAdapterItem, RecyclerView.ViewHolder>>>()

    @Suppress("UNCHECKED_CAST")
    fun registerRenderer(renderer: ViewRenderer<out RecyclerAdapterItem, out RecyclerView.ViewHolder>) {
        val modelType = (renderer.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        val modelClass = (modelType as? ParameterizedType)?.rawType ?: modelType
        renderers += (modelClass as Class<*>) to renderer as ViewRenderer<RecyclerAdapterItem, RecyclerView.ViewHolder>
    }

    fun registerRenderer(renderers: List<ViewRenderer<out RecyclerAdapterItem, out RecyclerView.ViewHolder>>) = renderers.forEach(::registerRenderer)

    fun notifyData(items: List<RecyclerAdapterItem>) {
        data.clear()
        data.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int =
        renderers.indexOfFirst { it.first.isInstance(data[position]) }
            .takeIf { it >= 0 } ?: error("No renderer for ${data[position].javaClass.name}")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        renderers[viewType].second.createViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        renderers[holder.itemViewType].second.bindView(data[position], holder, position)
    }

    override fun getItemCount(): Int = data.size
}
