package app.map.listeners

import androidx.compose.runtime.Composer

/**
 * Single abstract method, so a lambda can be passed; composer may be null.
 */
fun interface ItemCallback {

    fun onItemChanged(composer: Composer?, index: Int)
}
