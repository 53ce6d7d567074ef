package mitetec

/**
 * Stages of a Pix payment: getting the Pix code, waiting for the user to pay it, checking the
 * payment, and the outcomes (failed before a code was issued, or failed payment).
 */
enum class PixPaymentState {
    PIX_HASH_LOADING,
    WAITING_PIX_PAYMENT,
    PIX_PAYMENT_LOADING,
    SUCCESS,
    ERROR_WITH_HASH,
    ERROR_PAYMENT,
}
