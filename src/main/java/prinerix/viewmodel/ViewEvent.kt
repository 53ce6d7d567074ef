package prinerix.viewmodel

/**
Events sent from the web view screen to its view model
 */
sealed class ViewEvent {
    data object OnInitData : ViewEvent()
    data object OnClose : ViewEvent()
    /**
     * Carries the exception thrown by openPdf so the view model can react.
     */
    data class OnPdfError(val e: Exception) : ViewEvent()
}
