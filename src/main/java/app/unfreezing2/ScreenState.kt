/*
 * A sealed screen state with one case, StartRideClicked.
 */
package app.unfreezing2

sealed class ScreenState {
    data object StartRideClicked: ScreenState()
}
