package elvinex.state

/**
 * Intents handled by ElviNexViewModel.onEvent: closing the sheet and loading zone details.
 */
sealed class ElviNexEvent {
    data object OnElviNexClosed : ElviNexEvent()
    data object OnLoadZoneDetails : ElviNexEvent()
}
