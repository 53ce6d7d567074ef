package app.gps2

/**
 * Sealed, so an exhaustive `when` over these states must handle every object.
 */
internal sealed class GpsState2 {
    data object None : GpsState2()

    // восстановление
    data object RestoreState : GpsState2()
    data object RestoreCompleteState : GpsState2()

    // GPS
    data object NotConnectionState : GpsState2()
    data object DisabledGpsState : GpsState2()
}
