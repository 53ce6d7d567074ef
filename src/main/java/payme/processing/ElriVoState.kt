/*
 * Immutable processing state that starts in progress, with empty bonuses and payload.
 */
package payme.processing

data class ElriVoState(
    val processingStatus: ProcessingStatus = ProcessingStatus.IN_PROGRESS,
    val bonuses: String = "",
    val payload: Map<String, String> = emptyMap()
)
