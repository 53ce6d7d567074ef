/*
 * Screen state pairing a processing phase, which defaults to Loading, with bonus amount text that
 * defaults to empty.
 */
package app.cylalio

data class CylaLioProcessingState(
    val processingState: ProcessingState = ProcessingState.Loading,
    val bonusesAmount: String = "",
) {
    sealed class ProcessingState {
        data object Loading : ProcessingState()
        data object Processing : ProcessingState()
        data object Success : ProcessingState()
        /**
         * The message may be null, but isPaymentError has no default and must be set.
         */
        data class Error(val message: String? = null, val isPaymentError: Boolean) : ProcessingState()
    }
}
