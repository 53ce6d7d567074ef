/*
 * Pairs an auto-payment identifier with its URL, which stays private.
 */
package autopayment2

class AutoPaymentLink(
    val autoPaymentId: String,
    private val autoPaymentURL: String)
