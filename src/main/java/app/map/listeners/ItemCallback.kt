package app.map.listeners

import androidx.compose.runtime.Composable

/**
 * Single abstract method, so a lambda can be passed; it composes its content where it is called.
 */
fun interface ItemCallback {

    @Composable
    fun onItemChanged()
}
