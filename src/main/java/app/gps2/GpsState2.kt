/*
 * Closed set of GPS states: none, restoring, restore complete, not connected, disabled.
 */
package app.gps2

sealed class GpsState2 {
    data object NoneGpsState : GpsState2()

    // восстановление
    data object RestoreGpsState : GpsState2()
    data object RestoreCompleteGpsState : GpsState2()

    // GPS
    data object NotConnectedGpsState : GpsState2()
    data object DisabledGpsState : GpsState2()
}
