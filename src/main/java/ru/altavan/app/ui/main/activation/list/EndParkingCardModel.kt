/*
 * Flags whether the parking end card shows its bike-specific text.
 */
package ru.altavan.app.ui.main.activation.list

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class EndParkingCardModel(val isBike: Boolean = false) : RecyclerAdapterItem
