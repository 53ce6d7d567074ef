/*
 * Three payload-free outcomes, approved, declined or cancelled, each a singleton object.
 */
package payment.qpay

sealed class QpayOutcome {
    object Approved : QpayOutcome()
    object Declined : QpayOutcome()
    object Cancelled : QpayOutcome()
}
