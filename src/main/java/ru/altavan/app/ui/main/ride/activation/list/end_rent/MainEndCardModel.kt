/*
 * Main end card data: the lock kind selects icon and text, and onInstructionClick serves the bike
 * instruction button.
 */
package ru.altavan.app.ui.main.ride.activation.list.end_rent

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class MainEndCardModel(val lock: Lock? = null) : RecyclerAdapterItem {

    var onInstructionClick: (() -> Unit)? = null

    enum class Lock {
        BIKE, SCOOTER_CARBINE, SCOOTER_WITHOUT_LOCK, SCOOTER_FREE
    }
}
