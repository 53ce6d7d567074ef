/*
 * Item callback that draws the connection toast box whenever the item changes.
 */
package app.gps2

import androidx.compose.runtime.Composable
import app.map.listeners.ItemCallback

class ConnectionToastComponentsImpl : ItemCallback {

    @Composable
    override fun onItemChanged() {
        ConnectionToastBoxView()
    }
}
