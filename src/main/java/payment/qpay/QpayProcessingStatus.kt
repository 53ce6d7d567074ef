/*
 * Three processing statuses; IN_PROGRESS is the default in QpayProcessingState.
 */
package payment.qpay

enum class QpayProcessingStatus {
    IN_PROGRESS,
    SUCCESS,
    FAIL
}
