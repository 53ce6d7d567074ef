/*
 * List item for the emoji row, holding a drawable id, chosen and add flags, and an optional click
 * callback.
 */
package ru.altavan.app.ui.main.map.activeRide.emoji

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class ActiveRideEmojiModel(
        val emojiResourceId: Int,
        var isChosen: Boolean = false,
        var isAdd: Boolean = false) : RecyclerAdapterItem {

    var onClick: ((ActiveRideEmojiModel, Int) -> Unit)? = null
}
