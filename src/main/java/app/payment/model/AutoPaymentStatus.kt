/*
 * Registration outcomes of an auto-payment: error, success, or OTP confirmation.
 */
package app.payment.model

enum class AutoPaymentStatus {
    REGISTER_ERROR,
    REGISTER_SUCCESS,
    OTP_CONFIRM
}
