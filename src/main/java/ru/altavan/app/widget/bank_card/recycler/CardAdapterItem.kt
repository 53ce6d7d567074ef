/*
 * Row model for one saved card, read by CardRenderer.
 */
package ru.altavan.app.widget.bank_card.recycler

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class CardAdapterItem(
    val id: String,
    val cardType: String,
    val number: String,
    var isChecked: Boolean = false,
    var isSwitched: Boolean = false
) : RecyclerAdapterItem {
    /**
     * Declared in the body, so it is left out of equals, hashCode and copy; receives position,
     * checked state, id.
     */
    var onChecked: ((Int, Boolean, String) -> Unit)? = null
    var onRemoved: ((String, String, Int) -> Unit)? = null
}
