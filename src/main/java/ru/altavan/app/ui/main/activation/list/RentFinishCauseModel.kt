/*
 * Holds one selectable finish cause; onClick sits outside data-class equality and copy.
 */
package ru.altavan.app.ui.main.activation.list

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class RentFinishCauseModel(
    val id: String,
    val title: String,
    val description: String,
    var select: Boolean = false
) : RecyclerAdapterItem {

    var onClick: ((position: Int, snackText: String?) -> Unit)? = null
}
