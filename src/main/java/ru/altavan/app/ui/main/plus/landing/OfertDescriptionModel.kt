/*
 * Immutable list item that pairs a description text with an image URL.
 */
package ru.altavan.app.ui.main.plus.landing

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class OfertDescriptionModel(
    val text: String,
    val imageUrl: String
) : RecyclerAdapterItem
