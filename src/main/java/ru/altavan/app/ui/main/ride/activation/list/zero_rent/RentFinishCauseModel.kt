/*
 * Describes one selectable cause row for a recycler list, holding a mutable selection flag and an
 * optional click callback.
 */
package ru.altavan.app.ui.main.ride.activation.list.zero_rent

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class RentFinishCauseModel(
    val id: String,
    val title: String,
    val description: String,
    var select: Boolean = false
) : RecyclerAdapterItem {

    /**
     * This is declared in the class body, so equals, hashCode and copy ignore it, and a copy
     * starts with a null callback.
     */
    var onClick: ((position: Int, id: String) -> Unit)? = null
}
