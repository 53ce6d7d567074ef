/*
 * Toast state for the view, which starts as no toast.
 */
package app.gps2

data class ConnectionToastState(
    val toastState: GpsState2 = GpsState2.NoneGpsState,
)
