/*
 * Screen start, screen stop and toast click events sent to the connection view model.
 */
package app.gps2

sealed class ConnectionToastEvent {
    internal data object OnStart : ConnectionToastEvent()

    internal data object OnStop : ConnectionToastEvent()

    internal data object OnGpsToastClicked : ConnectionToastEvent()
}
