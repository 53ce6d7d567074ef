/*
 * Holds one card's time, image string and text as a list item.
 */
package ru.altavan.app.ui.main.activation.cards

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

class CardModel(val time: Int, val image: String, val text: String) : RecyclerAdapterItem
