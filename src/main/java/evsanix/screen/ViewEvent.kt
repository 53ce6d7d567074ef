package evsanix.screen

import actionsheet.Screen

sealed interface ViewEvent {
    data class OnFetchData(
        val placement: Screen,
    ) : ViewEvent

    /**
     * OnCloseClick carries no data, so one shared instance serves every close event.
     */
    data object OnCloseClick : ViewEvent

    data class OnCustomAction(
        val url: String,
    ) : ViewEvent
}
