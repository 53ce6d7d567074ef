/*
 * The two auto-payment modes, used as keys for per-mode parameters in AutoPaymentData.
 */
package app.payment.model

enum class AutoPaymentType {
    BALANCE,
    SCHEDULE
}
