package activerideapi

/** What the main screen tells the active ride panel: a ride's vehicle tapped on the map. */
interface ActiveRideController {

    fun onTransportSelected(transportIdentifier: String)
}
