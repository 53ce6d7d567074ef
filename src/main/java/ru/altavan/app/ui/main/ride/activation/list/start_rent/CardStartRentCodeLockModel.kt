/*
 * Code-lock card item; equals compares only lockCode, not the instruction callback.
 */
package ru.altavan.app.ui.main.ride.activation.list.start_rent

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class CardStartRentCodeLockModel(val lockCode: String) : RecyclerAdapterItem {
    var onInstructionClick: (() -> Unit)? = null
}
