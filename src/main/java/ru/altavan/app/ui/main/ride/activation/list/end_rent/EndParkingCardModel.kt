/*
 * Parking end card data; isBike selects the bike text in ParkingEndCardRenderer.
 */
package ru.altavan.app.ui.main.ride.activation.list.end_rent

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class EndParkingCardModel(val isBike: Boolean = false) : RecyclerAdapterItem
