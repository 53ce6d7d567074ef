/*
 * Base for payment parameters; by default createParams returns an empty map.
 */
package app.payment.tools

internal open class PaymentParams {
    open fun createParams(): HashMap<String, String> {
        return HashMap<String, String>()
    }
}
