/*
 * Electronic-lock card item with a bike flag plus open-lock and instruction callbacks; the
 * callbacks are declared in the body, so equals ignores them.
 */
package ru.altavan.app.ui.main.ride.activation.list.start_rent

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class CardStartRentElectroLockModel(val isBike: Boolean = false, val isLockButtonVisible: Boolean = true) : RecyclerAdapterItem {
    var onOpenLock: (() -> Unit)? = null
    var onInstructionClick: (() -> Unit)? = null
}
