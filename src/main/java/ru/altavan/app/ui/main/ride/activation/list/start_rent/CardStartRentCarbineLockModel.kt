/*
 * Start-rent carbine-lock card item holding an optional instruction-tap callback.
 */
package ru.altavan.app.ui.main.ride.activation.list.start_rent

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

class CardStartRentCarbineLockModel : RecyclerAdapterItem {
    var onInstructionClick: (() -> Unit)? = null
}
