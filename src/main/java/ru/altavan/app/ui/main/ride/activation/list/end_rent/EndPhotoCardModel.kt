/*
 * Photo end card data; isBike selects the bike text in PhotoEndCardRenderer; as a plain class, it
 * compares by identity.
 */
package ru.altavan.app.ui.main.ride.activation.list.end_rent

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

class EndPhotoCardModel(val isBike: Boolean = false) : RecyclerAdapterItem
