package processing

sealed class ProcessingEvent {
    /** The bar's action: the loader goes on to its next state. */
    data object RetryClicked : ProcessingEvent()
}
