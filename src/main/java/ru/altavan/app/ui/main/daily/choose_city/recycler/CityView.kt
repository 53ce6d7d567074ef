/*
 * Holds one city row's display state and selection callback, and converts to a CityPipelineModel
 * that keeps only id and text.
 */
package ru.altavan.app.ui.main.daily.choose_city.recycler

import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.main.daily.data.CityPipelineModel

data class CityView(
    val id: String,
    val text: String,
    var isChecked: Boolean,
    val isBlocked: Boolean
) : RecyclerAdapterItem {

    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var onChecked: ((pos: Int) -> Unit)? = null

    fun toCityPipelineModel() = CityPipelineModel(
        this.id,
        this.text
    )
}
