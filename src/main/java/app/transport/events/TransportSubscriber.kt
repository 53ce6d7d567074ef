/*
 * Composable subscription whose onEvent callback is handed a TransportListener.
 */
package app.transport.events

import androidx.compose.runtime.Composable

interface TransportSubscriber {

    @Composable
    fun subscribe(onEvent: (TransportListener) -> Unit)
}
