/*
 * Names the three values an automatic payment's text type can take.
 */
package app.payment.model5

enum class AutoPaymentMode {
    SINGLE_BALANCE, SINGLE_SCHEDULE, ALL
}
