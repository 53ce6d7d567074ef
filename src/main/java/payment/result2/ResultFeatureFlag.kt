/*
 * Exposes one read-only boolean saying whether the flag is enabled.
 */
package payment.result2

interface ResultFeatureFlag {
    val isEnabled: Boolean
}
