/*
 * Lock row item: the button shows by default, and onOpenLock is assigned after construction.
 */
package ru.altavan.app.ui.main.activation.list

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class EndCardElectroModel(
    val isLockButtonVisible: Boolean = true
) : RecyclerAdapterItem {
    var onOpenLock: (() -> Unit)? = null
}
