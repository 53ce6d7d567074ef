/*
 * List item holding a card's time, image string and text.
 */
package ru.altavan.app.ui.main.ride.activation.cards

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

class CardModel(
    val time: Int,
    val image: String,
    val text: String
) : RecyclerAdapterItem
