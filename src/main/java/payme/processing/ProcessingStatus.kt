package payme.processing

/**
 * IN_PROGRESS is the default status of a new ElriVoState.
 */
enum class ProcessingStatus {
    IN_PROGRESS, SUCCESS, FAIL
}
