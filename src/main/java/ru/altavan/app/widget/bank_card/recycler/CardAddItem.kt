/*
 * Row model for the add-card entry; CardAddRenderer fires its onClick.
 */
package ru.altavan.app.widget.bank_card.recycler

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

class CardAddItem : RecyclerAdapterItem {
    var onClick: (() -> Unit)? = null
}
