/*
 * Chooses which instruction the main end card shows; with a null lock the renderer sets nothing.
 */
package ru.altavan.app.ui.main.activation.list

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class MainEndCardModel(val lock: Lock? = null) : RecyclerAdapterItem {
    enum class Lock {
        BIKE,
        SCOOTER_CARBINE,
        SCOOTER_WITHOUT_LOCK,
        SCOOTER_FREE
    }
}
