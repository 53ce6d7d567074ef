package app.map.listeners

import V0.r

/**
 * Single abstract method, so a lambda can be passed; composer may be null.
 */
fun interface ItemCallback {

    fun onItemChanged(composer: r?, index: Int)
}
