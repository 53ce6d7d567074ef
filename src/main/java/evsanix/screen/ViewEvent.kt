package evsanix.screen

import actionsheet.Screen

sealed interface ViewEvent {
    data class FetchData(
        val placement: Screen,
    ) : ViewEvent

    /**
     * CloseClick carries no data, so one shared instance serves every close event.
     */
    data object CloseClick : ViewEvent

    data class CustomAction(
        val url: String,
    ) : ViewEvent
}
