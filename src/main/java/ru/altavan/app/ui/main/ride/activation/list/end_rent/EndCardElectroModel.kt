/*
 * Carries lock-button visibility and a click callback for the electro end card.
 */
package ru.altavan.app.ui.main.ride.activation.list.end_rent

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class EndCardElectroModel(val isLockButtonVisible: Boolean = true) : RecyclerAdapterItem {
    /**
     * Because this is declared in the class body, equals, hashCode and copy ignore it.
     */
    var onOpenLock: (() -> Unit)? = null
}
