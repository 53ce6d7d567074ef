/*
 * Immutable snapshot defaulting to in progress, with empty bonuses and payload.
 */
package payment.qpay

data class QpayProcessingState(
    val processingStatus: QpayProcessingStatus = QpayProcessingStatus.IN_PROGRESS,
    val bonuses: String = "",
    val payload: Map<String, String> = emptyMap()
)
