/*
 * Events the overlay view model accepts; OnFetchData is the only one.
 */
package overlays

sealed interface OverlayEvent {
    data object OnFetchData : OverlayEvent
}
