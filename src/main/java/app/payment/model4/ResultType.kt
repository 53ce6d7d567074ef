package app.payment.model4

/**
 * The three outcomes a PaymentResult reports through resultType.
 */
enum class ResultType {
    /**
     * Payment was successful
     */
    PAY_SUCCESS,

    /**
     * Error occurred on the SDK side
     */
    PAY_ERROR,

    /**
     * Payment cancelled by user
     */
    PAY_USER_CANCEL,
}
