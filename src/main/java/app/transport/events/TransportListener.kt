/*
 * Callback that receives the identifier of a selected transport.
 */
package app.transport.events

interface TransportListener {
    fun onTransportSelected(transportIdentifier: String)
}
