/*
 * User actions the detail view reports: system or toolbar back, and the start and stop buttons.
 */
package app.offline

sealed interface OfflineModeDetailEvent {
   
    data object OnBackPressed : OfflineModeDetailEvent

    data object OnStartClicked : OfflineModeDetailEvent

    data object OnStopClicked : OfflineModeDetailEvent
}
